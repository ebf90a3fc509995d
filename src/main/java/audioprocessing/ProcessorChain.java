/*
 * Wraps an array of audio processors, stored as given and not copied.
 */
package audioprocessing;

import processing.AudioProcessor;

public final class ProcessorChain {
    public final AudioProcessor[] processors;

    public ProcessorChain(AudioProcessor[] processors) {
        this.processors = processors;
    }
}
