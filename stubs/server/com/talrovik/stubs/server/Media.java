/*
 * Builds media in memory rather than reading any server or camera: solid-colour JPEGs, with a
 * moving white bar when a frame number is given, HLS playlist text, and MPEG-TS segments whose
 * H.264 video is written bit by bit and cut into 188-byte packets. The playlists name segment
 * files as segmentPrefix plus the segment number plus ".ts" plus the query, and segment(rgb, n)
 * renders that number's bytes. To keep the continuity counters running across segments, segment
 * first muxes segment 0 only to count the packets on each PID. It then muxes segment n with each
 * counter started at n times that count, modulo 16.
 */
package com.talrovik.stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

/**
 * Stands in for the daycare server's media: JPEG pictures and camera snapshots, and HLS streams of MPEG-TS segments
 * carrying a tiny H.264 video (64x48, 2 fps, every frame an IDR of uncompressed I_PCM macroblocks in one colour).
 */
final class Media {
    static final int SEGMENT_SECONDS = 2;
    private static final int FPS = 2, WIDTH = 64, HEIGHT = 48, PAT = 0, PMT = 0x1000, VIDEO = 0x100;

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Media() {
    }

    /** A JPEG in one colour; a frame >= 0 adds a white bar that moves with it (camera snapshots). */
    static byte[] jpeg(int rgb, int width, int height, long frame) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        if (frame >= 0) {
            g.setColor(Color.WHITE);
            g.fillRect((int) (frame * 8 % width), 0, 4, height);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A media playlist: a live window (no end) or the whole video (ended). */
    static String playlist(long firstSegment, long count, boolean ended, String segmentPrefix, String query) {
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:" + firstSegment + "\n" + (ended ? "#EXT-X-PLAYLIST-TYPE:VOD\n" : ""));
        for (long n = firstSegment; n < firstSegment + count; n++) {
            m3u8.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append(segmentPrefix).append(n).append(".ts").append(query).append('\n');
        }
        return m3u8.append(ended ? "#EXT-X-ENDLIST\n" : "").toString();
    }

    /** MPEG-TS segment number n of a stream in one colour; continuity counters carry on from segment n-1. */
    static byte[] segment(int rgb, long n) {
        int[] counts = new int[3];
        mux(rgb, 0, counts);
        int[] cc = new int[3];
        for (int i = 0; i < 3; i++) {
            cc[i] = (int) (n * counts[i] & 15);
        }
        return mux(rgb, n, cc);
    }

    private static byte[] mux(int rgb, long n, int[] cc) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        psi(out, PAT, cc, 0, new byte[] {0, (byte) 0xB0, 13, 0, 1, (byte) 0xC1, 0, 0, 0, 1, (byte) (0xE0 | PMT >> 8), (byte) PMT});
        psi(out, PMT, cc, 1, new byte[] {2, (byte) 0xB0, 18, 0, 1, (byte) 0xC1, 0, 0, (byte) (0xE0 | VIDEO >> 8), (byte) VIDEO,
                (byte) 0xF0, 0, 0x1B, (byte) (0xE0 | VIDEO >> 8), (byte) VIDEO, (byte) 0xF0, 0});
        for (int f = 0; f < SEGMENT_SECONDS * FPS; f++) {
            long frame = n * SEGMENT_SECONDS * FPS + f;
            long pts = 90000 + frame * 90000 / FPS;
            byte[] au = accessUnit(rgb, (int) (1 + (frame & 1)));
            ByteArrayOutputStream pes = new ByteArrayOutputStream();
            pes.write(new byte[] {0, 0, 1, (byte) 0xE0, 0, 0, (byte) 0x80, (byte) 0x80, 5,
                    (byte) (0x21 | (pts >> 29) & 0x0E), (byte) (pts >> 22), (byte) ((pts >> 14) & 0xFE | 1), (byte) (pts >> 7), (byte) ((pts << 1) & 0xFE | 1)}, 0, 14);
            pes.write(au, 0, au.length);
            packets(out, pes.toByteArray(), cc, pts - 4500);
        }
        return out.toByteArray();
    }

    private static void psi(ByteArrayOutputStream out, int pid, int[] cc, int i, byte[] section) {
        byte[] p = new byte[188];
        java.util.Arrays.fill(p, (byte) 0xFF);
        p[0] = 0x47;
        p[1] = (byte) (0x40 | pid >> 8);
        p[2] = (byte) pid;
        p[3] = (byte) (0x10 | cc[i]++ & 15);
        p[4] = 0;
        System.arraycopy(section, 0, p, 5, section.length);
        int crc = crc32(section);
        for (int k = 0; k < 4; k++) {
            p[5 + section.length + k] = (byte) (crc >> (24 - 8 * k));
        }
        out.write(p, 0, 188);
    }

    /** One PES into TS packets; the first carries the PCR and the random access flag, the last is stuffed. */
    private static void packets(ByteArrayOutputStream out, byte[] pes, int[] cc, long pcr) {
        for (int pos = 0; pos < pes.length; ) {
            boolean first = pos == 0;
            int payload = Math.min(pes.length - pos, 184 - (first ? 8 : 0));
            int field = 184 - payload;
            byte[] p = new byte[188];
            java.util.Arrays.fill(p, (byte) 0xFF);
            p[0] = 0x47;
            p[1] = (byte) ((first ? 0x40 : 0) | VIDEO >> 8);
            p[2] = (byte) VIDEO;
            p[3] = (byte) ((field > 0 ? 0x30 : 0x10) | cc[2]++ & 15);
            if (field > 0) {
                p[4] = (byte) (field - 1);
                if (field > 1) {
                    p[5] = (byte) (first ? 0x50 : 0);
                }
                if (first) {
                    byte[] b = {(byte) (pcr >> 25), (byte) (pcr >> 17), (byte) (pcr >> 9), (byte) (pcr >> 1), (byte) ((pcr & 1) << 7 | 0x7E), 0};
                    System.arraycopy(b, 0, p, 6, 6);
                }
            }
            System.arraycopy(pes, pos, p, 4 + field, payload);
            out.write(p, 0, 188);
            pos += payload;
        }
    }

    private static int crc32(byte[] data) {
        int crc = -1;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 24;
            for (int k = 0; k < 8; k++) {
                crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
            }
        }
        return crc;
    }

    /** Access unit delimiter, SPS, PPS and an IDR slice of I_PCM macroblocks, in Annex B form. */
    private static byte[] accessUnit(int rgb, int idrPicId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        nal(out, 0x09, new byte[] {0x10});
        Bits sps = new Bits();
        sps.u(8, 66);
        sps.u(8, 0xC0);
        sps.u(8, 11);
        sps.ue(0);
        sps.ue(0);
        sps.ue(2);
        sps.ue(1);
        sps.u(1, 0);
        sps.ue(WIDTH / 16 - 1);
        sps.ue(HEIGHT / 16 - 1);
        sps.u(4, 0b1100);
        sps.trailing();
        nal(out, 0x67, sps.bytes());
        Bits pps = new Bits();
        pps.ue(0);
        pps.ue(0);
        pps.u(2, 0);
        pps.ue(0);
        pps.ue(0);
        pps.ue(0);
        pps.u(3, 0);
        pps.ue(0);
        pps.ue(0);
        pps.ue(0);
        pps.u(3, 0);
        pps.trailing();
        nal(out, 0x68, pps.bytes());
        int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
        int y = clamp(16 + (66 * r + 129 * g + 25 * b) / 256);
        int cb = clamp(128 + (-38 * r - 74 * g + 112 * b) / 256);
        int cr = clamp(128 + (112 * r - 94 * g - 18 * b) / 256);
        Bits slice = new Bits();
        slice.ue(0);
        slice.ue(7);
        slice.ue(0);
        slice.u(4, 0);
        slice.ue(idrPicId);
        slice.u(2, 0);
        slice.ue(0);
        for (int mb = 0; mb < WIDTH * HEIGHT / 256; mb++) {
            slice.ue(25);
            slice.align();
            for (int i = 0; i < 384; i++) {
                slice.u(8, i < 256 ? y : i < 320 ? cb : cr);
            }
        }
        slice.trailing();
        nal(out, 0x65, slice.bytes());
        return out.toByteArray();
    }

    private static int clamp(int v) {
        return Math.max(16, Math.min(235, v));
    }

    private static void nal(ByteArrayOutputStream out, int header, byte[] rbsp) {
        out.write(new byte[] {0, 0, 0, 1, (byte) header}, 0, 5);
        int zeros = 0;
        for (byte x : rbsp) {
            int v = x & 0xFF;
            if (zeros >= 2 && v <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(v);
            zeros = v == 0 ? zeros + 1 : 0;
        }
    }

    /** An H.264 RBSP bit writer: u(n), ue(v), alignment and trailing bits. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current, count;

        void u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = current << 1 | value >> i & 1;
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
        }

        void ue(int value) {
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            u(length - 1, 0);
            u(length, value + 1);
        }

        void align() {
            while (count != 0) {
                u(1, 0);
            }
        }

        void trailing() {
            u(1, 1);
            align();
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }
}
