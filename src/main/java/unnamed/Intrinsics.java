package unnamed;

/**
 * The null checks the decompiled code calls, under their full names and their short ones. Each
 * does what the Kotlin runtime's check of the same name does.
 */
public final class Intrinsics {
    private Intrinsics() {
    }

    /** checkExpressionValueIsNotNull */
    public static void a(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    /** areEqual */
    public static boolean a(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    /** throwNpe */
    public static void a() {
        kotlin.jvm.internal.Intrinsics.throwNpe();
    }

    /** checkParameterIsNotNull */
    public static void b(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(value, paramName);
    }

    /** throwUninitializedPropertyAccessException */
    public static void b(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static boolean areEqual(Object first, Object second) {
        return a(first, second);
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        a(value, expression);
    }

    public static void checkParameterIsNotNull(Object value, String paramName) {
        b(value, paramName);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        b(propertyName);
    }
}
