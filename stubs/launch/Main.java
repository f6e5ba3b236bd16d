// Example start, in the loader's place: prints the Mods screen's info panel for each jar given.
package launch;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.moddiscovery.ModFile;
import net.neoforged.neoforge.client.gui.ModListScreen;
import net.neoforged.neoforge.client.gui.widget.ModListWidget;

import obrador.Config;
import obrador.ObraDor;

public class Main {
    public static void main(String[] args) {
        // Builds the mod directly with a bare container, whereas the real loader finds the @Mod
        // class and constructs it.
        new ObraDor(new ModContainer());
        for (String arg : args) {
            if (arg.equals("--showAllCertChain")) {
                Config.CONFIG.showAllCertChain.set(true);
                continue;
            }
            System.out.println("== " + arg);
            try {
                panel(Path.of(arg)).forEach(line -> System.out.println(line == null ? "" : line));
            } catch (IOException e) {
                System.out.println("cannot read: " + e);
            }
        }
    }

    public static List<String> panel(Path jar) throws IOException {
        final ModListScreen screen = new ModListScreen();
        screen.setSelected(new ModListWidget.ModEntry(new ModFile(jar)));
        return screen.getInfoLines();
    }
}
