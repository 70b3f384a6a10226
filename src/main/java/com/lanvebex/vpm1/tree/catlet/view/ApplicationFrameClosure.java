package com.lanvebex.vpm1.tree.catlet.view;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Handle the close of the application frame.
 * @see ApplicationFrame
 */
final class ApplicationFrameClosure extends WindowAdapter {

    /**
     * The application frame to which this listener is attached.
     */
    private final ApplicationFrame frame;

    /**
     * Construct a new frame close listener.
     *
     * @param frame the application frame to which this listener is attached.
     */
    ApplicationFrameClosure(final ApplicationFrame frame) {
        this.frame = frame;
    }

    // Implementation of WindowAdapter
    public void windowClosing(final WindowEvent event) {
        // Release the frame's native resources before exiting.
        frame.dispose();
        // Closing this frame ends the whole JVM with status 0, even while other windows or threads
        // still run.
        System.exit(0);
    }
}
