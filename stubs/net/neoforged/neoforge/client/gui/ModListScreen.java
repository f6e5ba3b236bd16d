// Stand-in for the loader's Mods screen: selecting a mod fills the info panel's lines.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.gui.widget.ModListWidget;
import net.neoforged.neoforge.common.util.Size2i;

public class ModListScreen {
    private final InfoPanel infoPanel = new InfoPanel();
    private ModListWidget.ModEntry selected;

    public void setSelected(ModListWidget.ModEntry entry) {
        selected = entry;
        updateCache();
    }

    public List<String> getInfoLines() {
        return infoPanel.lines;
    }

    private void updateCache() {
        // The list stays empty here, whereas NeoForge fills it with the selected mod's name,
        // version and other details.
        final List<String> lines = new ArrayList<>();
        infoPanel.setInfo(lines, null, null);
    }

    class InfoPanel {
        private List<String> lines;

        void setInfo(List<String> lines, ResourceLocation logoPath, Size2i logoDims) {
            this.lines = lines;
        }
    }
}
