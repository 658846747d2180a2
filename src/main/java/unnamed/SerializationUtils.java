/*
 * Converts Serializable objects to and from byte arrays with Java object streams. Both directions
 * log and swallow any exception and return null instead, so callers must check the result.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class SerializationUtils {
	private static final String TAG = "SerializationUtils";
    public static final SerializationUtils instance = new SerializationUtils();

    private SerializationUtils() {
    }

	/**
	 * Null or truncated input, or bytes naming a class that is not on the classpath, end in the
	 * catch block and return null.
	 */
	public final Serializable deserialize(byte[] input) {
		Object obj = null;

		try {
			InputStream in = new ByteArrayInputStream(input);
			ObjectInputStream oin = new ObjectInputStream(in);

			obj = oin.readObject();
			in.close();
			oin.close();
		} catch (Exception e) {
			Log.e(TAG, "deserialize exception = " + e.getMessage());
			e.printStackTrace();
		}
		// A stream that holds a null reference also yields null here.
		return (obj instanceof Serializable) ? (Serializable) obj : null;
	}

	/**
	 * The object's bytes, or null when it cannot be serialized.
	 */
	public final byte[] serialize(Serializable obj) {
        byte[] buf = null;
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream oout = new ObjectOutputStream(bo);
			oout.writeObject(obj);
			buf = bo.toByteArray();
			bo.close();
			oout.close();
		} catch (Exception e) {
			Log.e(TAG, "serialize exception = " + e.getMessage());
			e.printStackTrace();
		}
		return buf;
	}
}
