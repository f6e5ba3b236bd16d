/*
 * Tests the mod against the stubbed loader. makeJars first builds one unsigned and two signed jars
 * with the running JDK's tools, in a temp directory shared by every test. The tests then check the
 * registered client config and its editor, and the Mods screen's info lines that Main.panel
 * returns for each jar. FMLEnvironment.production and the showAllCertChain value are static state
 * that every test reads, so the tests that change them put them back in finally blocks.
 */
package obrador;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import launch.Main;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ObraDorTest {
    /**
     * Spaces on both sides let it sit between a tool name and its next argument, because run
     * splits the command on single spaces.
     */
    private static final String KEYS = " -keystore ks -storepass secret ";
    /**
     * Expected chain entries: the bracketed label comes before each subject, CA for the leaf that
     * ca issued and self for the self-signed root.
     */
    private static final String LEAF = "[CA]§r: CN=Leaf §b(SHA256withECDSA)§r";
    private static final String CA = "[self]§r: CN=CA §b(SHA256withECDSA)§r";
    /**
     * Entries are numbered signer.certificate, so 1.1 is the first certificate of the first
     * signer.
     */
    private static final String SIGNERS = "§6Signer(s)§r: \n§e *  1.1 ";

    @TempDir
    static Path dir;

    @BeforeAll
    static void makeJars() throws Exception {
        // The bc:c extension marks this key as a certificate authority, so it can issue the leaf
        // below.
        run("keytool" + KEYS + "-genkeypair -alias ca -dname CN=CA -keyalg EC -ext bc:c");
        // -signer ca makes ca the leaf's issuer, so the leaf's chain is leaf then CA.
        run("keytool" + KEYS + "-genkeypair -alias leaf -dname CN=Leaf -keyalg EC -signer ca");
        // The jar's only entry is the keystore file, and any entry is enough to sign.
        run("jar --create --file unsigned.jar ks");
        run("jarsigner" + KEYS + "-signedjar chained.jar unsigned.jar leaf");
        // This signs the already signed chained.jar again, so two.jar carries two signers, leaf
        // and ca.
        run("jarsigner" + KEYS + "-signedjar two.jar chained.jar ca");
    }

    @Test
    void loadingRegistersTheClientConfigAndItsEditor() {
        final ModContainer container = new ModContainer();
        new ObraDor(container);

        // The stub container is a map keyed by config type or extension class, so this reads back
        // what the constructor registered.
        assertSame(Config.CONFIG_SPEC, container.get(ModConfig.Type.CLIENT));
        assertFalse(Config.CONFIG.showAllCertChain.isTrue());
        assertInstanceOf(ConfigurationScreen.class, ((IConfigScreenFactory) container.get(IConfigScreenFactory.class))
                .createScreen(container, null));
    }

    @Test
    void signedJarsShowTheirSigners() throws Exception {
        // The SHA-256 fingerprint is 32 bytes in colon-separated hex: 64 digits plus 31 colons
        // gives 95 characters.
        final String fingerprint = run("keytool -printcert -jarfile chained.jar").split("SHA256: ")[1].substring(0, 95);

        // The nulls at both ends are blank lines, which main prints as empty strings.
        assertEquals(Arrays.asList(null, "§6Status§r: verified", "§6Leaf signer fingerprint§r: " + fingerprint.toLowerCase(),
                SIGNERS + LEAF, null), Main.panel(dir.resolve("chained.jar")));
        assertEquals(SIGNERS + CA + "\n§e *  2.1 " + LEAF, Main.panel(dir.resolve("two.jar")).get(3));
    }

    @Test
    void unsignedJarIsHiddenOnlyInProduction() throws Exception {
        // production starts true, and in production an unsigned jar gets no lines.
        assertEquals(List.of(), Main.panel(dir.resolve("unsigned.jar")));
        FMLEnvironment.production = false;
        try {
            assertEquals(Arrays.asList(null, "§6Status§r: none", "§6Leaf signer fingerprint§r: N/A", "§6Signer(s)§r: N/A",
                    null), Main.panel(dir.resolve("unsigned.jar")));
        } finally {
            FMLEnvironment.production = true;
        }
    }

    @Test
    void showAllCertChainListsTheWholeChain() throws Exception {
        final boolean before = Config.CONFIG.showAllCertChain.isTrue();
        try {
            Config.CONFIG.showAllCertChain.set(false);
            assertEquals(SIGNERS + LEAF, Main.panel(dir.resolve("chained.jar")).get(3));
            Config.CONFIG.showAllCertChain.set(true);
            // With the whole chain shown, the issuing CA follows the leaf as certificate 1.2,
            // indented.
            assertEquals(SIGNERS + LEAF + "\n    §e1.2 " + CA, Main.panel(dir.resolve("chained.jar")).get(3));
        } finally {
            Config.CONFIG.showAllCertChain.set(before);
        }
    }

    private static String run(String jdkTool) throws Exception {
        // The tool comes from the running JDK's bin directory, and it runs in the temp directory
        // so that ks and the jar names resolve there. Stderr is merged into stdout, so a failed
        // exit shows all of its output.
        final Process process = new ProcessBuilder((System.getProperty("java.home") + "/bin/" + jdkTool).split(" "))
                .directory(dir.toFile()).redirectErrorStream(true).start();
        // The output is read before waitFor, so a full pipe cannot stall the tool.
        final String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), output);
        return output;
    }
}
