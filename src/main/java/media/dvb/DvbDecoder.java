/*
 * Decodes DVB subtitles by handing each sample to a DvbCore, which is sized from the
 * initialization data and reset first when the caller asks.
 */
package media.dvb;

import util.BitReader;

import java.util.List;

import subtitle.SubtitleDecoder;

/**
 * A {@link SubtitleDecoder} for DVB.
 */
public final class DvbDecoder extends SubtitleDecoder {

  private final DvbCore decoder;

  /**
   * @param initializationData The initialization data for the decoder.
   */
  public DvbDecoder(List<byte[]> initializationData) {
    super("DvbDecoder");
    // Only the first initialization entry is read: two ints, horizontal resolution then vertical
    // resolution.
    BitReader reader = new BitReader(initializationData.get(0));
    int horizontalPixelResolution = reader.readInt();
    int verticalPixelResolution = reader.readInt();
    decoder = new DvbCore(horizontalPixelResolution, verticalPixelResolution);
  }

  @Override
  protected DecodedFrame decode(byte[] data, int size, boolean reset) {
    // Resetting before parsing means the new sample is not read against state left from earlier
    // samples.
    if (reset) {
      decoder.reset();
    }
    return new DecodedFrame(decoder.parse(data, size));
  }

}
