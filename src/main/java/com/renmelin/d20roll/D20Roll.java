/*
 * Forge mod entry point named by MOD_ID; its constructor only calls RollNetwork.register.
 */
package com.renmelin.d20roll;

import com.renmelin.d20roll.network.RollNetwork;

import net.minecraftforge.fml.common.Mod;

@Mod(D20Roll.MOD_ID)
public final class D20Roll {
    public static final String MOD_ID = "d20roll";

    public D20Roll() {
        RollNetwork.register();
    }
}
