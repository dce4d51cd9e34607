// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.FFmpeg (native .so; not served). No media codecs or demuxers here, so a command can't really be run: execute reads the input (-i) and the output (the last argument) from the command and copies the input file's bytes to the output file unchanged, ignoring -ss, -t and the codec options, so a "trim" yields the whole input.
package com.arthenica.mobileffmpeg;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FFmpeg {
    public static final int RETURN_CODE_SUCCESS = 0;
    /** What the ffmpeg tool exits with on an error, such as a missing input or an existing output. */
    private static final int RETURN_CODE_ERROR = 1;

    private FFmpeg() {
    }

    /** Runs the command (ffmpeg's arguments, without "ffmpeg"); returns 0 on success. */
    public static int execute(String[] arguments) {
        String input = null;
        boolean overwrite = false;
        for (int i = 0; i < arguments.length - 1; i++) {
            if ("-i".equals(arguments[i])) input = arguments[++i];
            else if ("-y".equals(arguments[i])) overwrite = true;
        }
        // Every other option is ignored, so an unknown option or codec name never fails here, as
        // it would in ffmpeg.
        if (input == null || arguments.length < 3) return RETURN_CODE_ERROR;
        File in = new File(input);
        File out = new File(arguments[arguments.length - 1]);
        if (!in.isFile()) return RETURN_CODE_ERROR;
        if (out.exists() && !overwrite) return RETURN_CODE_ERROR;
        try {
            File parent = out.getAbsoluteFile().getParentFile();
            if (parent != null) Files.createDirectories(parent.toPath());
            Files.copy(in.toPath(), out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return RETURN_CODE_ERROR;
        }
        return RETURN_CODE_SUCCESS;
    }
}
