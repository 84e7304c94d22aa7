/*
 * Stand-in for the game's ShaderInstance: a placeholder, since painting needs no shader here.
 */
package net.minecraft.client.renderer;

public class ShaderInstance {
}
