package pingan.speech.ivw;

/**
 * Handed to the engine's wake-word init; the engine stand-in never reports to it.
 */
public interface PAAwakenerInitListener {
}
