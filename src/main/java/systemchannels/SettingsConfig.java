/*
 * Holds a generationNumber; the test queues two configs numbered 1 and 2.
 */
package systemchannels;

public final class SettingsConfig {
    public final int generationNumber;

    public SettingsConfig(int generationNumber) {
        this.generationNumber = generationNumber;
    }
}
