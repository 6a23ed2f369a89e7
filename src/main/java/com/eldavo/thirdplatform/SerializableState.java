/*
 * Holds a set of plain values (text, numbers, flags, a list of ids and an activity class) and
 * turns it into a String and back with Java object serialization. serialize writes the object to
 * bytes and maps each byte to one char under ISO-8859-1, and deserialize reverses that mapping, so
 * only strings that came from serialize, unchanged, can be read back.
 */
package com.eldavo.thirdplatform;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class SerializableState implements Serializable {
    public String message;
    public Integer priority;
    public Long timestamp;
    public Integer resultCode;

    public int flags;
    public boolean enabled;

    /**
     * Starts as an empty list, so a freshly built state serializes with no ids rather than null.
     */
    public List<Long> ids = new ArrayList<>();
    public Class<? extends Activity> targetActivity;

    public String title;
    public String tag;
    public String url;

    public static SerializableState deserialize(String serialized) throws IOException, ClassNotFoundException {
        // ISO-8859-1 maps chars 0 to 255 back to the same byte values, for example char 200 to
        // byte 200. A char above 255 would not survive this step, which is why the input must come
        // from serialize.
        ByteArrayInputStream buffer = new ByteArrayInputStream(serialized.getBytes("ISO-8859-1"));
        ObjectInputStream objectInputStream = new ObjectInputStream(buffer);

        // The cast throws ClassCastException if the stream holds another type.
        SerializableState request = (SerializableState) objectInputStream.readObject();

        objectInputStream.close();
        buffer.close();

        return request;
    }

    public static String serialize(SerializableState request) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);

        objectOutputStream.writeObject(request);
        // Closing flushes the object stream, so toByteArray must come after it to see every byte.
        objectOutputStream.close();

        byte[] serialized = byteArrayOutputStream.toByteArray();
        String serializedString = new String(serialized, "ISO-8859-1");

        byteArrayOutputStream.close();

        return serializedString;
    }
}
