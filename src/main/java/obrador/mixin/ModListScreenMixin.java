/*
 * Injects into ModListScreen.updateCache just before the info panel's setInfo call. It appends
 * signing status, leaf fingerprint and signer lines for the owning file of the selected mod. The
 * panel's line list is captured as the first local of type List<String> and extended in place, so
 * setInfo receives the added lines.
 */
package obrador.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.ModListScreen;
import net.neoforged.neoforge.client.gui.widget.ModListWidget;
import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import obrador.ModFileUtil;

@Mixin(ModListScreen.class)
public class ModListScreenMixin {
    /**
     * The entry whose mod info is being built; its owning file is what gets inspected.
     */
    @Shadow(remap = false) private ModListWidget.ModEntry selected;

    @Inject(
            method = "updateCache()V",
            at = @At(value = "INVOKE", target = "Lnet/neoforged/neoforge/client/gui/ModListScreen$InfoPanel;setInfo(Ljava/util/List;Lnet/minecraft/resources/ResourceLocation;Lnet/neoforged/neoforge/common/util/Size2i;)V"))
    private void vjs$displayJarSigningInfo(CallbackInfo ci, @Local(ordinal = 0) List<String> lines) {
        final IModInfo selectedMod = this.selected.getInfo();

        final IModFileInfo modFileInfo = selectedMod.getOwningFile();
        final Optional<String> leafCodeSignerFingerprint = ModFileUtil.getLeafSignerFingerprint(modFileInfo);

        // In production, only signed jars get the signing info
        if (FMLEnvironment.production && leafCodeSignerFingerprint.isEmpty()) {
            return;
        }

        // Null entries bracket the added block, separating it from the panel's other lines.
        lines.add(null);

        lines.add(ChatFormatting.GOLD + "Status" + ChatFormatting.RESET + ": %s".formatted(ModFileUtil.getSecurityStatus(modFileInfo)));
        lines.add(ChatFormatting.GOLD + "Leaf signer fingerprint" + ChatFormatting.RESET + ": %s".formatted(leafCodeSignerFingerprint.orElse("N/A")));
        // Signer lines are joined with newlines. In multi-line output the first entry already
        // begins with a newline, so the list starts below the Signer(s) label.
        lines.add(ChatFormatting.GOLD + "Signer(s)" + ChatFormatting.RESET + ": %s".formatted(String.join("\n", ModFileUtil.getSignerData(modFileInfo))));

        lines.add(null);
    }
}
