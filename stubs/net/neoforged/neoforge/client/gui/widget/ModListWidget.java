// Stand-in for the loader's mod list on the Mods screen.
package net.neoforged.neoforge.client.gui.widget;

import net.neoforged.neoforgespi.language.IModInfo;

public class ModListWidget {
    public static class ModEntry {
        private final IModInfo info;

        public ModEntry(IModInfo info) {
            this.info = info;
        }

        public IModInfo getInfo() {
            return info;
        }
    }
}
