/*
 * Client-only mod entry point. It registers the Config spec as a client config and registers
 * NeoForge's generic ConfigurationScreen as this mod's config screen factory, so showAllCertChain
 * can be edited from the mod list.
 */
package obrador;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = ObraDor.MOD_ID, dist = Dist.CLIENT)
public final class ObraDor {
    public static final String MOD_ID = "obrador";

    public ObraDor(ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, Config.CONFIG_SPEC);
        container.registerExtensionPoint(IConfigScreenFactory.class, (IConfigScreenFactory) ConfigurationScreen::new);
    }
}
