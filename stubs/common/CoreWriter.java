// Stand-in helper for the app's repackaged zxing writers: hands an encode call on to zxing core.
package common;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

public final class CoreWriter {
    // The stand-ins hide zxing's 1-D writers of the same names, so zxing core runs in a loader of its own.
    private static ClassLoader core;

    private CoreWriter() {
    }

    private static synchronized ClassLoader core() throws IOException {
        if (core == null) {
            // The jar from the class file's own URL: Robolectric's loader gives its classes no code source location.
            URL file = BarcodeFormat.class.getResource("BarcodeFormat.class");
            core = new URLClassLoader(new URL[] {((JarURLConnection) file.openConnection()).getJarFileURL()}, null);
        }
        return core;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object same(Object value) throws ReflectiveOperationException, IOException {
        if (!(value instanceof Enum)) {
            return value;
        }
        // zxing's enum values (format, hint keys, hint values) are matched by name across the loaders.
        Enum e = (Enum) value;
        return Enum.valueOf((Class) core().loadClass(e.getDeclaringClass().getName()), e.name());
    }

    /** Encodes with zxing core's writer of that class name and copies the bits it returns. */
    public static BitMatrix encode(String writer, String contents, BarcodeFormat format, int width, int height,
                                   Map<EncodeHintType, ?> hints) throws WriterException {
        try {
            ClassLoader loader = core();
            Class<?> formatType = loader.loadClass(BarcodeFormat.class.getName());
            Map<Object, Object> coreHints = null;
            if (hints != null) {
                coreHints = new HashMap<>();
                for (Map.Entry<EncodeHintType, ?> hint : hints.entrySet()) {
                    coreHints.put(same(hint.getKey()), same(hint.getValue()));
                }
            }
            Class<?> type = loader.loadClass(writer);
            Object result = type.getMethod("encode", String.class, formatType, int.class, int.class, Map.class)
                    .invoke(type.getConstructor().newInstance(), contents, same(format), width, height, coreHints);
            Method get = result.getClass().getMethod("get", int.class, int.class);
            int w = (Integer) result.getClass().getMethod("getWidth").invoke(result);
            int h = (Integer) result.getClass().getMethod("getHeight").invoke(result);
            BitMatrix matrix = new BitMatrix(w, h);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if ((Boolean) get.invoke(result, x, y)) {
                        matrix.set(x, y);
                    }
                }
            }
            return matrix;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            // zxing core's WriterException is another class in its own loader: rethrow it as this one.
            if (cause.getClass().getName().equals(WriterException.class.getName())) {
                throw new WriterException(cause.getMessage());
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
