/*
 * Static helpers that serialize objects through MarshalOutputStream, built with the current
 * Modules instance, and read them back through MarshalInputStream, either in memory or through a
 * file. They also copy a stream into a byte array and delegate map-to-object property filling to
 * PropertiesReader.
 */
package com.sollalia.internal.o.a.r;

import com.sollalia.internal.o.a.r.config.PropertiesReader;
import com.sollalia.internal.o.a.r.server.MarshalInputStream;
import com.sollalia.internal.o.a.r.server.MarshalOutputStream;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.beans.IntrospectionException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Stream;

public class Util
{

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(Util.class);

    /**
     * Writes value into a byte array and closes the writer before reading, then deserializes those
     * bytes and returns the object read back; the cast is unchecked, so a mismatched type only
     * fails where the caller uses the result.
     */
    public static <T> T writeAndRead(final T value)
        throws IOException, ClassNotFoundException
    {
        final byte[] marshalledValue;

        try (ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
             MarshalOutputStream objectOut = new MarshalOutputStream(byteOut, Modules.getInstance()))
        {
            objectOut.writeObject(value);
            marshalledValue = byteOut.toByteArray();
        }

        try (InputStream byteIn = new ByteArrayInputStream(marshalledValue);
            MarshalInputStream objectIn = new MarshalInputStream(byteIn))
        {
            return (T) objectIn.readObject();
        }
    }
    
    /**
     * Copies the stream in 16 KiB chunks until read returns -1; an empty stream yields a
     * zero-length array, and the input stream is left open for the caller to close.
     */
    public static byte[] asByteArray(InputStream in) throws IOException {
        byte[] buffer = new byte[1024 * 16];

        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {

            int bytesRead = 0;
            while ((bytesRead = in.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            outputStream.flush();
            return outputStream.toByteArray();
        }
    }
    
    /**
     * Creates or overwrites outputFile with the marshalled object, in the format readFromFile
     * reads back.
     */
    public static void writeToFile(Object obj, File outputFile) throws IOException {
        try (FileOutputStream fileOut = new FileOutputStream(outputFile);
             MarshalOutputStream objectOut = new MarshalOutputStream(fileOut, Modules.getInstance())) {
            objectOut.writeObject(obj);
        }
    }

    public static Object readFromFile(File inFile) throws IOException, ClassNotFoundException {
        try (FileInputStream fileIn = new FileInputStream(inFile);
             MarshalInputStream ois = new MarshalInputStream(fileIn)) {
            return ois.readObject();
        }
    }
    
    /**
     * A null collection becomes an empty stream instead of failing.
     */
    private static <T> Stream<T> toStream(Collection<T> collection) {
        return collection == null ? Stream.empty() : collection.stream();
    }
    
    /**
     * Fills object from the map's entries by delegating to PropertiesReader and returns its
     * result.
     */
    public static <T> T read(Map map, T object) throws IntrospectionException, InvocationTargetException, IllegalAccessException, MalformedURLException, InstantiationException{
        return PropertiesReader.read(map, object);
        
    }


}
