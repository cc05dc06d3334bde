/*
 * Deserializes objects whose stream still names the old memo class and maps them onto the class
 * under the new name. readClassDescriptor rewrites a matching descriptor's name and
 * serialVersionUID by setting ObjectStreamClass's private fields through reflection. resolveClass
 * applies the same prefix mapping when the stream asks for the local class. Both tests are prefix
 * matches with a substring replace, so any name that starts with the old name is remapped, not
 * just the exact class.
 */
package homemode.util;

import app.log.HomeModeLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;

public final class MemoObjectInputStream extends ObjectInputStream {
    public final String oldClassName;
    public final String newClassName;

    public MemoObjectInputStream(BufferedInputStream bufferedInputStream) throws IOException {
        super(bufferedInputStream);
        this.oldClassName = "com.samsung.android.homemode.entity.LiveMemo";
        this.newClassName = "com.samsung.android.homemode.entity.memo.LiveMemo";
    }

    // Rewrites descriptors of the old memo class to the new class name and its serialVersionUID
    @Override // java.io.ObjectInputStream
    public final ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        String newName = this.newClassName;
        String oldName = this.oldClassName;
        // The descriptor must be read first; only its name decides whether it gets rewritten.
        ObjectStreamClass readClassDescriptor = super.readClassDescriptor();
        try {
            if (readClassDescriptor.getName().startsWith(oldName)) {
                HomeModeLog.logDebug("MemoObjectInputStream", "readClassDescriptor old : " + oldName + " new : " + newName);
                String replace = readClassDescriptor.getName().replace(oldName, newName);
                // Loading the renamed class can throw ClassNotFoundException. The catch below
                // wraps that, and any reflection failure, in an IOException.
                Class<?> cls = Class.forName(replace);
                Field declaredField = ObjectStreamClass.class.getDeclaredField("name");
                declaredField.setAccessible(true);
                declaredField.set(readClassDescriptor, replace);
                ObjectStreamClass lookup = ObjectStreamClass.lookup(cls);
                // Copying the local class's serialVersionUID into the stream descriptor makes the
                // stream-versus-local version check pass even when the stored value differs.
                Field declaredField2 = ObjectStreamClass.class.getDeclaredField("suid");
                declaredField2.setAccessible(true);
                declaredField2.set(readClassDescriptor, Long.valueOf(lookup.getSerialVersionUID()));
            }
            return readClassDescriptor;
        } catch (Exception e) {
            throw new IOException("Exception when trying to replace namespace", e);
        }
    }

    @Override // java.io.ObjectInputStream
    public final Class<?> resolveClass(ObjectStreamClass objectStreamClass) throws IOException, ClassNotFoundException {
        // ObjectInputStream hands a descriptor to resolveClass after readClassDescriptor has
        // returned it. A descriptor already renamed there no longer starts with the old name, so
        // it goes to the default resolution.
        if (objectStreamClass.getName().startsWith(this.oldClassName)) {
            Class<?> cls = Class.forName(objectStreamClass.getName().replace(this.oldClassName, this.newClassName));
            HomeModeLog.logDebug("MemoObjectInputStream", "resolveClass old : " + this.oldClassName + " new : " + cls.getName());
            return cls;
        }
        return super.resolveClass(objectStreamClass);
    }
}
