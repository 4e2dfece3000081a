/*
 * Reads serialized objects where every class descriptor in the stream is followed by a location
 * object. resolveClass reads that object first. It uses the object as the location only if it is a
 * String, and then asks LoaderHandler to load the class with the thread's context class loader.
 * The writer must put a location after each descriptor, or the stream falls out of step.
 */
package com.sollalia.internal.o.a.r.server;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Class to extend the standard <code>java.io.ObjectInputStream</code>
 * functionality. The reading of the object data (RMI protocol specific behavior)
 * begins with the a location string to be used later to locate the class
 * definition.
 *
 */
public class MarshalInputStream extends ObjectInputStream {
    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(MarshalInputStream.class);

    /**
     * Create a MarshalInputStream for reading data from the specified
     * InputStream.
     * 
     * @param in
     *            an InputStream.
     * @throws IOException
     *             if an I/O error occurs while creating this stream.
     */
    public MarshalInputStream(InputStream in) throws IOException {
        super(in);
    }

    /**
     * This method is called by <code>ObjectInputStream</code> while reading a
     * class descriptor. It delegates the task of resolving the definition of the
     * Java class associated with the specified serialized class descriptor to the
     * <code>loadClass</code> method of the <code>LoaderHandler</code>.
     * 
     * @param descriptor
     *            an instance of <code>java.io.ObjectStreamClass</code>.
     * @return the <code>java.lang.Class</code> object associated with the
     *         Java class of the specified serialized class descriptor
     *         resolved by the LoaderHandler. In case of certain primitive types
     *         the special <code>Class</code> objects that represent them are
     *         returned as specified in the same method from the superclass.
     * @throws IOException
     *             any exception thrown by the underlying
     *             <code>InputStream</code>.
     * @throws ClassNotFoundException
     *             if the <code>LoaderHandler</code> was unable to
     *             resolve the class definition.
     * @see LoaderHandler#loadClass(String, String, ClassLoader)
     * @see ObjectInputStream#resolveClass(ObjectStreamClass)
     */
    @Override
    protected Class<?> resolveClass(ObjectStreamClass descriptor) throws IOException,
    ClassNotFoundException {
        // This read must happen before anything else, even when the location is not used, because
        // the location object comes right after the descriptor in the stream.
        Object location = readLocation();
        String className = descriptor.getName();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        String someLocation = null;
        // A null or non-String location becomes a null location for LoaderHandler.
        if (location instanceof String) {
            someLocation =(String) location;
        }
        try {
            return LoaderHandler.loadClass(someLocation, className, cl);
        } catch (ClassNotFoundException e) {
            try {
                // if the above call failed to find a class AND the class is a primitive
                // or void, then call superclass' method to resolve it.
                // This method knows how to deal with primitive classes
                if (Character.isLowerCase(className.charAt(0))
                        && (className.indexOf('.') == -1)) {
                    return super.resolveClass(descriptor);
                }
            } catch (ClassNotFoundException ignore) {
                // the original exception is rethrown below
            }
            // otherwise re-throw the original exception anyway
            throw e;
        }
    }

    /**
     * (RMI protocol specific) Read and return the object representing the
     * location attribute of the class descriptor.
     * 
     * @return the location object.
     */
    private Object readLocation() throws IOException, ClassNotFoundException {
        // A location of any class other than String would itself pass through resolveClass, which
        // first reads one more location.
        return readObject();
    }
}
