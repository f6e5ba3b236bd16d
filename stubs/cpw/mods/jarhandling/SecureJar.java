// Stand-in for SecureJarHandler's SecureJar: a jar on disk, read with java.util.jar verification.
package cpw.mods.jarhandling;

import java.io.IOException;
import java.nio.file.Path;
import java.security.CodeSigner;
import java.util.Collections;
import java.util.jar.JarFile;

public class SecureJar {
    public enum Status {
        NONE, INVALID, UNTRUSTED, VERIFIED
    }

    private CodeSigner[] manifestSigners;
    private Status status;

    public SecureJar(Path path) throws IOException {
        try (var jar = new JarFile(path.toFile())) {
            for (final var entry : Collections.list(jar.entries())) {
                // Reading an entry through verifies it.
                try (var in = jar.getInputStream(entry)) {
                    in.readAllBytes();
                } catch (SecurityException e) {
                    status = Status.INVALID;
                }
                if (manifestSigners == null) {
                    // Keeps the signers of the first entry that has any, whereas the real
                    // getManifestSigners gives the signers of the manifest itself.
                    manifestSigners = entry.getCodeSigners();
                }
            }
        }
    }

    public CodeSigner[] getManifestSigners() {
        return manifestSigners;
    }

    public Status getStatus() {
        return status != null ? status : manifestSigners == null ? Status.NONE : Status.VERIFIED;
    }
}
