package obfuse;

/** The code's string hider: here it hands each string back as given, decoding nothing. */
public final class NPStringFog {
    private NPStringFog() {
    }

    public static String decode(String s) {
        return s;
    }
}
