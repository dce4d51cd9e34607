/*
 * Shrinks a video file into a new file by one of three entry points: two drive Mp4Composer into a
 * fixed AVC box, and one drives the Media3 Transformer to a 720-pixel height. The Mp4Composer
 * paths ask the private metadata helpers whether the input is portrait, which picks the order of
 * the box dimensions. Each helper opens its own MediaMetadataRetriever on the same path. The
 * suspending variants turn listener callbacks into a single resume, resumeWithException or cancel
 * of their continuation, while compressAsync passes the callbacks to the caller and returns the
 * engine so it can be cancelled.
 */
package com.app.spinnr.util

import android.content.Context
import android.media.MediaMetadataRetriever
import android.util.Size
import androidx.media3.common.Effect
import androidx.media3.common.MediaItem
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.util.UnstableApi
import androidx.media3.effect.Presentation
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import com.daasuu.mp4compose.FillMode
import com.daasuu.mp4compose.VideoFormatMimeType
import com.daasuu.mp4compose.composer.Mp4Composer
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object VideoCompressor {
    private val MIME_TYPE = VideoFormatMimeType.AVC
    private const val OUTPUT_VIDEO_WIDTH = 864
    private const val OUTPUT_VIDEO_HEIGHT = 480

    /**
     * Suspends until the composer reports an outcome. The orientation probe runs on the caller's
     * thread before the composer starts, so non-numeric width or height metadata throws from here.
     * Portrait input (height greater than width) gets size(864, 480), and anything else gets
     * size(480, 864); PRESERVE_ASPECT_FIT fits the frame into that box.
     */
    suspend fun compress(
        inputPath: String,
        outputPath: String
    ) = suspendCancellableCoroutine<Unit> { continuation ->
        val portrait = isPortrait(inputPath)
        val engine = Mp4Composer(inputPath, outputPath)
            .size(
                if (portrait) OUTPUT_VIDEO_WIDTH else OUTPUT_VIDEO_HEIGHT,
                if (portrait) OUTPUT_VIDEO_HEIGHT else OUTPUT_VIDEO_WIDTH
            )
            .fillMode(FillMode.PRESERVE_ASPECT_FIT)
            .videoFormatMimeType(MIME_TYPE)
            .listener(object : Mp4Composer.Listener {
                override fun onProgress(progress: Double) = Unit
                override fun onCurrentWrittenVideoTime(timeUs: Long) = Unit
                override fun onCompleted() = continuation.resume(Unit)
                // A composer-side cancel cancels the continuation, so the caller sees a
                // CancellationException rather than a normal return.
                override fun onCanceled() { continuation.cancel() }
                // A null exception is replaced so the continuation always fails with a non-null
                // throwable.
                override fun onFailed(exception: Exception?) = continuation.resumeWithException(exception ?: RuntimeException("Compressor Engine failed to run."))
            })
            .start()
        // This hook is registered after start(), so cancelling the coroutine forwards to
        // engine.cancel() for a running composer.
        continuation.invokeOnCancellation { engine.cancel() }
    }

    /**
     * Callback form of compress with the same size, fill mode and MIME settings, plus progress
     * reporting. The returned composer lets the caller cancel, after which onCanceled is invoked.
     */
    fun compressAsync(
        inputPath: String,
        outputPath: String,
        onCompleted: () -> Unit,
        onCanceled: () -> Unit,
        onProgress: (Double) -> Unit,
        onFailure: (Exception) -> Unit
    ): Mp4Composer {
        val portrait = isPortrait(inputPath)
        val videoRotation = extractVideoRotation(inputPath)
        val videoResolution = extractVideoResolution(inputPath)
        // Rotation and resolution are only checked for presence here; if either cannot be read,
        // onFailure runs synchronously before any encoding.
        if (videoRotation == null || videoResolution == null) {
            onFailure(RuntimeException("Unable to run engine. Failed to extract video rotation or resolution."))
            // This composer is never configured or started, so none of its listener callbacks will
            // fire.
            return Mp4Composer(inputPath, outputPath)
        }
        val engine = Mp4Composer(inputPath, outputPath)
            .size(
                 if (portrait) OUTPUT_VIDEO_WIDTH else OUTPUT_VIDEO_HEIGHT,
                 if (portrait) OUTPUT_VIDEO_HEIGHT else OUTPUT_VIDEO_WIDTH
            )
            .fillMode(FillMode.PRESERVE_ASPECT_FIT)
            .videoFormatMimeType(MIME_TYPE)
            .listener(object : Mp4Composer.Listener {
                override fun onProgress(progress: Double) = onProgress(progress)
                override fun onCurrentWrittenVideoTime(timeUs: Long) = Unit
                override fun onCompleted() = onCompleted()
                override fun onCanceled() = onCanceled()
                override fun onFailed(exception: Exception?) = onFailure(exception ?: RuntimeException("Compressor Engine failed to run."))
            })
            .start()
        return engine
    }

    /**
     * Missing width or height counts as landscape, and so do square frames, because the comparison
     * is strict; for example, 1920 by 1080 returns false and 1080 by 1920 returns true.
     */
    private fun isPortrait(inputPath: String): Boolean {
        val metadataRetriever = MediaMetadataRetriever().apply {
            setDataSource(inputPath)
        }
        val width = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: return false
        val height = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: return false
        // Integer.parseInt throws NumberFormatException on non-numeric metadata, and nothing here
        // catches it.
        return Integer.parseInt(height) > Integer.parseInt(width)
    }

    /**
     * Extract Video Rotation from Metadata
     */
    private fun extractVideoRotation(inputPath: String): Int? {
        val metadataRetriever = MediaMetadataRetriever().apply {
            setDataSource(inputPath)
        }
        return try {
            // A missing key becomes an empty string, which fails parsing, so the catch turns both
            // absent and malformed rotation into null.
            Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) ?: "")
        } catch (error: Exception) {
            null
        }
    }

    /**
     * Extract Video Resolution
     */
    private fun extractVideoResolution(inputPath: String): Size? {
        val metadataRetriever = MediaMetadataRetriever().apply {
            setDataSource(inputPath)
        }
        return try {
            val width = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val height = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            // Raw stored dimensions, not adjusted for rotation; a parse failure in either value is
            // caught below and yields null.
            if (width != null && height != null) Size(Integer.parseInt(width), Integer.parseInt(height))
            else null
        } catch (error: Exception) {
            null
        }
    }

    /**
     * Suspends until the export ends. If the export fails, outputPath holds a byte copy of the
     * input, so callers cannot tell a fallback from a compressed file. If that copy also fails,
     * it resumes with the export exception.
     */
    @OptIn(UnstableApi::class)
    suspend fun compress(
        context: Context,
        inputPath: String,
        outputPath: String
    ) = suspendCancellableCoroutine<Unit> { continuation ->
        CoroutineScope(Dispatchers.Main).launch {
            // The work runs on the main thread, so the Transformer is built and started there and
            // its listener callbacks arrive on that thread; a stale output file is removed before
            // export.
            if (File(outputPath).exists()) File(outputPath).delete()
            val mediaItem = MediaItem.fromUri(inputPath)
            // Presentation.createForHeight(720) scales every frame to a height of 720 and keeps
            // the aspect ratio, so 1920 by 1080 input becomes 1280 by 720.
            val editedMediaItem = EditedMediaItem.Builder(mediaItem)
                .setEffects(
                    Effects(
                        /* audioProcessors = */ mutableListOf<AudioProcessor>(),
                        /* videoEffects = */ mutableListOf<Effect>(Presentation.createForHeight(720))
                    )
                )
                .build()

            // One sequence holding the single edited item, taking both its audio and video tracks.
            val composition = Composition.Builder(
                /* sequences = */ mutableListOf(EditedMediaItemSequence.withAudioAndVideoFrom(mutableListOf(editedMediaItem)))
            ).build()

            val transformer = Transformer.Builder(context)
                .addListener(object : Transformer.Listener {
                    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                        super.onCompleted(composition, exportResult)
                        continuation.resume(Unit)
                    }

                    override fun onError(
                        composition: Composition,
                        exportResult: ExportResult,
                        exportException: ExportException
                    ) {
                        super.onError(composition, exportResult, exportException)
                        // Fall back to the original file when the export fails
                        try {
                            // FileOutputStream truncates outputPath, so any partial export output
                            // is replaced by the full input bytes.
                            FileInputStream(inputPath).use { input ->
                                FileOutputStream(outputPath).use { output ->
                                    input.copyTo(output)
                                }
                            }
                        } catch (error: IOException) {
                            // The caller receives the original export failure, not the IOException
                            // from the copy.
                            continuation.resumeWithException(exportException)
                            return
                        }
                        continuation.resume(Unit)
                    }
                })
                .build()

            // Starting the export only schedules it; the continuation stays suspended until one of
            // the listener methods above resumes it.
            transformer.start(composition, outputPath)
        }
    }
}
