/*
 * Runs as a thread that reads an input stream line by line and passes each line, without its line
 * terminator, to a Gobbler, which also receives any read failure.
 */
package com.sollalia.util.stream;

import com.sollalia.util.stream.gobbler.Gobbler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamGobbler extends Thread {

    private InputStream is;
    private Gobbler gobbler;

    public StreamGobbler(InputStream is, Gobbler gobbler) {
        super();
        this.is = is;
        this.gobbler = gobbler;
    }


    @Override
    public void run() {

        try {
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            // Reading continues until readLine returns null at end of stream.
            while ((line = br.readLine()) != null) {
                this.gobbler.process(line);
            }
        } catch (IOException ioe) {
            // After an IOException no more lines are read; the Gobbler gets the message and the
            // exception instead.
            this.gobbler.exception("Error reading process output. ", ioe);
        }
    }
}
