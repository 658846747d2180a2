/*
 * Stand-in for the maker's native library "encrypt", which can't be had here.
 * EncryptUtil loads it with System.loadLibrary("encrypt"); the app calls none of its native
 * functions (nothing calls generateSecret), so this library holds nothing. Built with gcc during
 * the Maven build into target/ (see pom.xml), which surefire puts on java.library.path.
 */
