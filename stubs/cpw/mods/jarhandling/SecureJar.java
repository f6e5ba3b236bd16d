// Stand-in for SecureJarHandler's SecureJar: a jar on disk, read with java.util.jar verification.
package cpw.mods.jarhandling;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.security.CodeSigner;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SecureJar {
    public enum Status {
        NONE, INVALID, UNTRUSTED, VERIFIED
    }

    private CodeSigner[] manifestSigners;
    private Status status;

    public SecureJar(Path path) throws IOException {
        try (JarFile jar = new JarFile(path.toFile())) {
            for (JarEntry entry : Collections.list(jar.entries())) {
                // An entry is verified, and its signers known, once it is read through.
                try (InputStream in = jar.getInputStream(entry)) {
                    in.readAllBytes();
                } catch (SecurityException e) {
                    status = Status.INVALID;
                }
                if (manifestSigners == null) {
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
