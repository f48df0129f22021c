package pingan.speech.ivw;

/**
 * Handed to the engine's wake-word recording; the engine stand-in never hears a wake word.
 */
public interface PAAwakenerListener {
}
