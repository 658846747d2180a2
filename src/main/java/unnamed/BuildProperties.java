/*
 * Reads the system build.prop file into a Properties table once, when the object is built, and
 * answers lookups from that table. Instances come from Companion.create(), which passes on an
 * IOException if the read fails.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BuildProperties {
    private final Properties properties;
    public static final Companion Companion = new Companion(null);

    public final String getProperty(String name, String defaultValue) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        // Returns defaultValue when the key is absent, and rejects a null name before the lookup.
        return this.properties.getProperty(name, defaultValue);
    }

    public static final class Companion {
        public final BuildProperties create() throws IOException {
            // Each call reads the file again and returns a new instance.
            return new BuildProperties(null);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    /**
     * The marker argument is ignored, and the call only delegates to the private constructor that
     * loads the file.
     */
    public BuildProperties(DefaultConstructorMarker marker) throws IOException {
        this();
    }

    private BuildProperties() throws IOException {
        this.properties = new Properties();
        // Reads build.prop from the system root directory, Environment.getRootDirectory(), and
        // closes the file whether or not the read succeeds.
        try (InputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            this.properties.load(in);
        }
    }
}
