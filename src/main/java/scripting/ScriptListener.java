package scripting;

/**
 * Marker type that ScriptContextAction implements; it declares no methods.
 */
public interface ScriptListener {
}
