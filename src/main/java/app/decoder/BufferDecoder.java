/*
 * Implements the subtitle decoder buffer cycle over fixed pools of ten input buffers and two
 * output buffers, all made once and reused. A caller takes an input with dequeueInputBuffer and
 * hands it back with queueInputBuffer. It then pulls results with dequeueOutputBuffer, which
 * decodes queued inputs in priority order, but only up to the position set by setPositionUs.
 * Subclasses supply the decoding through decodeInputBuffer, hasOutput and createSubtitle, called
 * in that order for each input. Output buffers go back to the pool when the consumer releases
 * them.
 */
package app.decoder;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Assertions;

import java.util.LinkedList;
import java.util.PriorityQueue;

import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;

public abstract class BufferDecoder implements SubtitleDecoder {
    /**
     * Pool of idle input buffers; each buffer leaves through dequeueInputBuffer and comes back
     * through recycleInputBuffer.
     */
    public final LinkedList<InputBuffer> freeInputBuffers;
    public final LinkedList<SubtitleOutputBuffer> freeOutputBuffers;
    public final PriorityQueue<InputBuffer> queuedInputs;
    /**
     * The one buffer lent out by dequeueInputBuffer and not yet queued, or null when none is out,
     * so at most one input is outstanding at a time.
     */
    public InputBuffer pendingInput;
    /**
     * Time cutoff set by setPositionUs: only queued inputs with timeUs at or below it are decoded.
     */
    public long lastTimeUs;
    /**
     * Next sequence number, so inputs with equal timestamps keep their queueing order; flush
     * resets it to 0.
     */
    public long inputCount;

    public BufferDecoder() {
        freeInputBuffers = new LinkedList<>();
        for (int i = 0; i < 10; i++) {
            freeInputBuffers.add(new InputBuffer());
        }
        freeOutputBuffers = new LinkedList<>();
        for (int i = 0; i < 2; i++) {
            freeOutputBuffers.add(new OutputBuffer());
        }
        queuedInputs = new PriorityQueue<>();
    }

    @Override
    public final SubtitleInputBuffer dequeueInputBuffer() {
        // Fails if an earlier buffer was dequeued but never queued; returns null while all ten
        // input buffers are in use.
        Assertions.checkState(pendingInput == null);
        InputBuffer inputBuffer = freeInputBuffers.isEmpty() ? null : freeInputBuffers.pollFirst();
        if (inputBuffer != null) {
            pendingInput = inputBuffer;
        }
        return inputBuffer;
    }

    @Override
    public final void queueInputBuffer(SubtitleInputBuffer buffer) {
        Assertions.checkArgument(buffer == pendingInput);
        // Decode-only inputs go straight back to the pool; any other input is stamped and queued,
        // so the third input queued since a flush gets sequence 2.
        if (buffer.isDecodeOnly()) {
            recycleInputBuffer(pendingInput);
        } else {
            pendingInput.sequence = inputCount++;
            queuedInputs.add(pendingInput);
        }
        pendingInput = null;

    }

    @Override
    public final SubtitleOutputBuffer dequeueOutputBuffer() {
        // Nothing is decoded while both output buffers are held by the consumer, so inputs stay
        // queued until one is released.
        if (freeOutputBuffers.isEmpty()) {
            return null;
        }
        InputBuffer inputBuffer;
        // Example: with lastTimeUs 5000000 and queued times 4000000 and 6000000, only the first is
        // taken, and the second waits for a larger position. An input that yields no output is
        // recycled and the loop moves on to the next one.
        while (!queuedInputs.isEmpty() && queuedInputs.peek().timeUs <= lastTimeUs) {
            inputBuffer = queuedInputs.poll();
            // An end-of-stream input ends the stream: an output carrying the same flag is returned
            // without decoding.
            if (inputBuffer.isEndOfStream()) {
                SubtitleOutputBuffer outputBuffer = freeOutputBuffers.pollFirst();
                outputBuffer.addFlag(C.BUFFER_FLAG_END_OF_STREAM);
                recycleInputBuffer(inputBuffer);
                return outputBuffer;
            }
            decodeInputBuffer(inputBuffer);
            if (hasOutput()) {
                Subtitle subtitle = createSubtitle();
                if (!inputBuffer.isDecodeOnly()) {
                    SubtitleOutputBuffer outputBuffer = freeOutputBuffers.pollFirst();
                    outputBuffer.setContent(inputBuffer.timeUs, subtitle, inputBuffer.timeUs);
                    recycleInputBuffer(inputBuffer);
                    return outputBuffer;
                }
            }
            recycleInputBuffer(inputBuffer);
        }
        return null;
    }

    @Override
    public void flush() {
        inputCount = 0;
        lastTimeUs = 0;
        // Output buffers still held by the consumer are left alone; they come back through their
        // own release.
        while (!queuedInputs.isEmpty()) {
            recycleInputBuffer(queuedInputs.poll());
        }
        if (pendingInput != null) {
            recycleInputBuffer(pendingInput);
            pendingInput = null;
        }
    }

    @Override
    public void release() {

    }

    public final void recycleInputBuffer(InputBuffer inputBuffer) {
        inputBuffer.clear();
        freeInputBuffers.add(inputBuffer);
    }

    @Override
    public final void setPositionUs(long startTimeUs) {
        lastTimeUs = startTimeUs;
    }

    public abstract Subtitle createSubtitle();

    public abstract void decodeInputBuffer(SubtitleInputBuffer inputBuffer);

    public abstract boolean hasOutput();

    /**
     * Ordered by the end-of-stream flag first, then timestamp, then sequence, so the priority queue yields the
     * earliest due input.
     */
    public static final class InputBuffer extends SubtitleInputBuffer implements Comparable {
        public long sequence;

        @Override
        public final int compareTo(Object o) {
            InputBuffer other = (InputBuffer) o;
            // End-of-stream buffers sort after all others.
            if (isEndOfStream() != other.isEndOfStream()) {
                return isEndOfStream() ? 1 : -1;
            }
            long delta = timeUs - other.timeUs;
            // Equal timestamps fall back to sequence: times of 1000 on both with sequences 3 and 5
            // give -1, so the input queued earlier comes first.
            if (delta == 0L && (delta = sequence - other.sequence) == 0L) {
                return 0;
            }
            return delta > 0L ? 1 : -1;
        }
    }

    /**
     * Non-static so release can return the buffer to this decoder's pool.
     */
    public final class OutputBuffer extends SubtitleOutputBuffer {
        @Override
        public final void release() {
            // Reset the buffer and hand it back to the free pool.
            clear();
            freeOutputBuffers.add(this);
        }
    }
}
