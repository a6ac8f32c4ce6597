/*
 * Each client tick, while a player and world exist and highlighting is on, steps along the
 * player's look direction and picks the first block position that has a recorded update count in
 * the shared manager. That position is stored as the selected ghost block, and its count is sent
 * to the player as a message; a sample that misses clears the selection.
 */
package net.melmevex.rendering;

import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.melmevex.util.MelmeVexManager;

public class GhostBlockHighlighter implements ClientModInitializer {
    private static final class_310 client = class_310.method_1551();
    private static final MelmeVexManager manager = MelmeVexManager.getInstance();

    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(mc -> updateLookPos());
    }

    public static void updateLookPos() {
        // While highlighting is off the selection is left as it is, so the highlight command
        // clears it when it turns highlighting off.
        if (client.field_1724 == null || client.field_1687 == null || !manager.isToggleHighlight()) {
            return;
        }
        class_243 eyePos = client.field_1724.method_5836(1.0F);  // Posición de los ojos del jugador
        class_243 lookVec = client.field_1724.method_5828(1.0F); // Dirección interpolada

        Map<class_2338, ?> map = manager.getUpdateMap();
        class_2338 targetPos = null;
        int maxReach = 6;
        class_2338 selectedPos = null;
        // Samples are taken at 0 to 5 lengths of the look vector; with the eye at (10.5, 65.6,
        // 3.2) looking along +x they floor to x = 10, 11, and so on up to 15, at y 65 and z 3.
        for (int i = 0; i < maxReach; i++) {
            class_243 targetVec = eyePos.method_1019(lookVec.method_1021(i));
            targetPos = new class_2338((int)Math.floor(targetVec.field_1352), (int)Math.floor(targetVec.field_1351), (int)Math.floor(targetVec.field_1350));
            if (map.containsKey(targetPos)) {
                selectedPos = targetPos;
                manager.setGhostBlockSelected(targetPos);
                break;
            } else manager.setGhostBlockSelected(null);
        }
        if (selectedPos == null) return;
        // After the break, targetPos equals selectedPos, so the count shown is the one for the
        // position that was hit.
        client.field_1724.method_7353(class_2561.method_43470("[" + targetPos.method_23854() + "] : " + manager.getUpdateMap().get(targetPos)), true);
    }

}
