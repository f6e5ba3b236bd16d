// Stand-in for the loader's mod file: one mod in a jar on disk.
package net.neoforged.fml.loading.moddiscovery;

import cpw.mods.jarhandling.SecureJar;

import java.io.IOException;
import java.nio.file.Path;

import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforgespi.locating.IModFile;

/**
 * Acts as its own jar and mod info; the loader's ModFile holds these as separate objects.
 */
public class ModFile extends SecureJar implements IModFile, IModFileInfo, IModInfo {
    private final Status securityStatus = getStatus();

    public ModFile(Path file) throws IOException {
        super(file);
    }

    public SecureJar getSecureJar() {
        return this;
    }

    public IModFile getFile() {
        return this;
    }

    public IModFileInfo getOwningFile() {
        return this;
    }
}
