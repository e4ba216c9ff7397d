// Stand-in for the game's class (the real one can't be had here).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

// Uncompressed binary NBT: a root compound with an empty name. Mixed lists are written as compound lists.
public final class NbtIo {
    private NbtIo() {
    }

    public static void write(CompoundTag tag, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(path)))) {
            write(tag, out);
        }
    }

    // Null when the file does not exist.
    public static CompoundTag read(Path path) throws IOException {
        if (!Files.exists(path)) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(path)))) {
            return read(in);
        }
    }

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(tag.getId());
        out.writeUTF("");
        writePayload(tag, out);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != 10) {
            throw new IOException("Root tag must be a compound, found type " + type);
        }
        in.readUTF();
        return (CompoundTag) readPayload(type, in);
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof ByteTag t) {
            out.writeByte(t.value());
        } else if (tag instanceof ShortTag t) {
            out.writeShort(t.value());
        } else if (tag instanceof IntTag t) {
            out.writeInt(t.value());
        } else if (tag instanceof LongTag t) {
            out.writeLong(t.value());
        } else if (tag instanceof FloatTag t) {
            out.writeFloat(t.value());
        } else if (tag instanceof DoubleTag t) {
            out.writeDouble(t.value());
        } else if (tag instanceof StringTag t) {
            out.writeUTF(t.value());
        } else if (tag instanceof ByteArrayTag t) {
            out.writeInt(t.value().length);
            out.write(t.value());
        } else if (tag instanceof IntArrayTag t) {
            out.writeInt(t.value().length);
            for (int v : t.value()) {
                out.writeInt(v);
            }
        } else if (tag instanceof LongArrayTag t) {
            out.writeInt(t.value().length);
            for (long v : t.value()) {
                out.writeLong(v);
            }
        } else if (tag instanceof ListTag t) {
            byte first = t.isEmpty() ? 0 : t.get(0).getId();
            byte type = t.stream().allMatch(e -> e.getId() == first) ? first : 10;
            out.writeByte(type);
            out.writeInt(t.size());
            for (Tag element : t) {
                // In a compound list, other tags (and compounds that look like a wrapper) go in as {"": tag}.
                if (type == 10 && !(element instanceof CompoundTag c && !isWrapper(c))) {
                    CompoundTag wrapper = new CompoundTag();
                    wrapper.put("", element);
                    element = wrapper;
                }
                writePayload(element, out);
            }
        } else if (tag instanceof CompoundTag t) {
            for (Map.Entry<String, Tag> entry : t.tags.entrySet()) {
                out.writeByte(entry.getValue().getId());
                out.writeUTF(entry.getKey());
                writePayload(entry.getValue(), out);
            }
            out.writeByte(0);
        } else {
            throw new IOException("Cannot write tag " + tag);
        }
    }

    private static boolean isWrapper(CompoundTag tag) {
        return tag.size() == 1 && tag.contains("");
    }

    /**
     * Nesting depth is not counted here, unlike the game's reader, which throws once lists and
     * compounds nest deeper than 512.
     */
    private static Tag readPayload(byte type, DataInput in) throws IOException {
        return switch (type) {
            case 1 -> new ByteTag(in.readByte());
            case 2 -> new ShortTag(in.readShort());
            case 3 -> new IntTag(in.readInt());
            case 4 -> new LongTag(in.readLong());
            case 5 -> new FloatTag(in.readFloat());
            case 6 -> new DoubleTag(in.readDouble());
            case 7 -> {
                byte[] values = new byte[in.readInt()];
                in.readFully(values);
                yield new ByteArrayTag(values);
            }
            case 8 -> new StringTag(in.readUTF());
            case 9 -> {
                byte elementType = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    Tag element = readPayload(elementType, in);
                    list.add(element instanceof CompoundTag c && isWrapper(c) ? c.get("") : element);
                }
                yield list;
            }
            case 10 -> {
                CompoundTag compound = new CompoundTag();
                for (byte t = in.readByte(); t != 0; t = in.readByte()) {
                    compound.put(in.readUTF(), readPayload(t, in));
                }
                yield compound;
            }
            case 11 -> {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = in.readInt();
                }
                yield new IntArrayTag(values);
            }
            case 12 -> {
                long[] values = new long[in.readInt()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = in.readLong();
                }
                yield new LongArrayTag(values);
            }
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}
