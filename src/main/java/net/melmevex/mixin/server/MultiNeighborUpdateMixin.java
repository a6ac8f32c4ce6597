package net.melmevex.mixin.server;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_7165;
import net.melmevex.util.MelmeVexManager;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net/minecraft/class_7159$class_7161")
public class MultiNeighborUpdateMixin {
    @Shadow
    @Final
    private class_2338 field_37834;
    @Shadow
    @Final
    private class_2248 field_37835;
    @Shadow
    private int field_37837;

    /**
     * Injected at HEAD, so field_37837 is read before the target method body runs.
     */
    @Inject(method = "method_41707(Lnet/minecraft/class_1937;)Z", at = @At("HEAD"))
    private void onRunNext(class_1937 level, CallbackInfoReturnable<Boolean> cir) {
        // field_37837 is the index of the neighbor direction about to be updated in field_37839
        // field_37834 is the focused position, so offsetting it by that direction gives the neighbor position
        class_2350 direction = class_7165.field_37839[field_37837];
        class_2338 blockPos = field_37834.method_10093(direction);

        MelmeVexManager manager = MelmeVexManager.getInstance();
        // Nothing is recorded while monitoring is off. addLog and addKey must stay paired so
        // logCount and the per-position totals agree.
        if (manager.isUpdateMonitorToggle()) {
            manager.addLog(blockPos, field_37835);
            manager.addKey(blockPos);
        }

    }
}
