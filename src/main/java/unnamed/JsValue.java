package unnamed;

/** A value of the script runtime, read through its string form. */
public interface JsValue {
    JsValue TRUE = () -> "true";
    JsValue FALSE = () -> "false";

    String asString();
}
