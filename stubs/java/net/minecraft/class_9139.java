// Stand-in for Minecraft's stream codec (intermediary class_9139): reads and writes a value on a buffer.
package net.minecraft;

public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);
}
