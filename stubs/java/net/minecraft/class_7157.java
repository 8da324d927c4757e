// Stand-in for Minecraft's command registry access (intermediary class_7157), handed to command registration callbacks.
package net.minecraft;

public class class_7157 {
}
