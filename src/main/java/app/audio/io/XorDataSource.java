/*
 * Inverts every bit of each byte read from the upstream, in place, by XOR with 0xFF. Applying it
 * twice gives the original bytes back, so 0x0F becomes 0xF0 and then 0x0F again. It needs no
 * set-up on open and reports no transfer events.
 */
package app.audio.io;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

public class XorDataSource extends FilteringDataSource {

    private final String tag3 = XorDataSource.class.getName();

    public XorDataSource(DataSource upstream) {
        super(upstream);
    }

    @Override
    public int transform(byte[] buffer, int offset, int length) {
        for (int i = offset; i < offset+length; i++) {
            buffer[i] ^= 0xFF;
        }
        return length;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
    }

    @Override
    protected void onOpened(DataSpec dataSpec) {
    }
}
