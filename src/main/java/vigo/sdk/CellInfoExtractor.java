/*
 * Converts Android telephony cell objects into fixed binary records and appends them to a
 * BinaryWriter. The identity writers (SDK 30 and up) build a record in a temporary writer and
 * append it whole. The neighbour writers append identity fields directly, followed by a nested
 * signal section written without its own type byte. writeRegisteredCell replays values already
 * held in a RegisteredCellHolder, plus its stored signal buffer. The signal writers start every
 * value at a default, overwrite it from public getters on newer SDKs or from private fields by
 * reflection on older ones, then range-check each value into its slot so missing readings still
 * occupy a fixed width.
 */
package vigo.sdk;

import android.os.Build;
import android.os.SystemClock;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.ServiceState;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vigo.sdk.logging.Logger;

/**
 * Writes cell identity and signal sections into a BinaryWriter. The leading type byte is shared by
 * all writers: 1 GSM, 2 WCDMA/UMTS, 3 LTE, 4 NR. A reader depends on the field order under each
 * type, so the identity, neighbour and registered-cell layouts for one type must change together.
 */
public class CellInfoExtractor {

    /**
     * Tag passed to every Logger call in this class.
     */
    private static final String LOG_TAG = "ExampleCellInfoExtractor";

    /**
     * Returns a copy of the per-carrier bandwidths on SDK 28 and above. Below that, or if the
     * getter throws, the result is null, so callers must handle null as well as an empty array.
     */
    int[] extractCellBandwidths(ServiceState serviceState) {
        int[] cellBandwidths = null;
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                // getCellBandwidths is called twice, once for the data and once for the length.
                // Arrays.copyOf with the full length gives a new array with the same contents.
                cellBandwidths = Arrays.copyOf(serviceState.getCellBandwidths(), serviceState.getCellBandwidths().length);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, e.toString());
        }
        return cellBandwidths;
    }

    /**
     * Yields 1 or 0 for carrier aggregation in use, but only on SDK 28 and below, by calling the
     * non-public isUsingCarrierAggregation through reflection. On newer SDKs, or when the lookup,
     * setAccessible or invoke throws, it yields -1, so a reader sees three states: on, off and
     * unknown.
     */
    byte readCarrierAggregation(ServiceState serviceState) {
        try {
            if (Build.VERSION.SDK_INT <= 28) {
                // android.telephony.ServiceState
                Class<?> sd_classLTE;
                sd_classLTE = Class.forName("android.telephony.ServiceState");
                // getDeclaredMethod finds the method even though it is not public.
                // setAccessible(true) must come before invoke, otherwise invoke throws
                // IllegalAccessException and the method falls through to -1.
                Method sd_method_isUsingCarrierAggregation = sd_classLTE.getDeclaredMethod("isUsingCarrierAggregation");
                sd_method_isUsingCarrierAggregation.setAccessible(true);
                // The cast unboxes the invoke result. A null result would throw
                // NullPointerException inside the try and also end in -1.
                boolean isUsingCA = (boolean) sd_method_isUsingCarrierAggregation.invoke(serviceState);
                return (isUsingCA ? (byte) 1 : (byte) 0);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, e.toString());
        }
        return (byte) -1;
    }

    /**
     * Writes the serving GSM identity record. Below SDK 30 the method returns before touching pb,
     * so nothing at all is appended, not even an empty section. The record is assembled in a
     * separate writer so that a failure partway through can be replaced by a single 0 byte instead
     * of leaving a partial record in pb.
     */
    void writeGsmIdentity(BinaryWriter pb, CellIdentityGsm cellIdentity) {
        if (Build.VERSION.SDK_INT < 30) {
            return;
        }
        // The temporary writer comes from BinaryWriter.obtain and is cleared before use. The
        // finally block hands it back with release after its contents are appended.
        BinaryWriter pbSections = BinaryWriter.obtain();
        pbSections.clear();
        try {
            if (cellIdentity != null && pb != null) {
                int mcc;
                int mnc;
                // MCC and MNC arrive as strings. A null string becomes Integer.MAX_VALUE, the
                // platform's unavailable value. A parse failure on either string resets both to
                // that value, so one bad field drops the whole record.
                try {
                    if (cellIdentity.getMccString() != null) {
                        mcc = Integer.parseInt(cellIdentity.getMccString());
                    } else {
                        mcc = Integer.MAX_VALUE;
                    }
                    if (cellIdentity.getMncString() != null) {
                        mnc = Integer.parseInt(cellIdentity.getMncString());
                    } else {
                        mnc = Integer.MAX_VALUE;
                    }
                } catch (NumberFormatException e) {
                    mcc = Integer.MAX_VALUE;
                    mnc = Integer.MAX_VALUE;
                }
                // The record is written only when MCC, MNC and LAC are all available. Otherwise
                // pbSections stays empty and the finally block appends an empty buffer.
                if (mcc != Integer.MAX_VALUE && mnc != Integer.MAX_VALUE && cellIdentity.getLac() != Integer.MAX_VALUE) {
                    // Each 16-bit slot keeps its value only when the upper 16 bits are zero. For
                    // example, MCC "250" parses to 250, and 250 & 0xffff0000 is 0, so 250 is
                    // written. A value of 70000, or any negative value, has upper bits set and is
                    // written as -1. For LAC the same test is written with the branches swapped,
                    // with the same result.
                    pbSections.putByte((byte) 1)
                            .putShort((mcc & 0xffff_0000) != 0 ? (short) -1 : (short) mcc)
                            .putShort((mnc & 0xffff_0000) != 0 ? (short) -1 : (short) mnc)
                            .putShort((cellIdentity.getLac() & 0xffff_0000) == 0 ? (short) cellIdentity.getLac() : (short) -1)
                            .putInt(cellIdentity.getCid())
                            .putInt(cellIdentity.getArfcn());
                }
            }
        } catch (Exception e) {
            // Any exception from a getter discards whatever was partly written and leaves a lone
            // type byte 0 in its place.
            Logger.error(LOG_TAG, e.toString());
            pbSections.clear();
            pbSections.putByte((byte) 0);
        } finally {
            // The finally block runs on every path past the SDK check, so pb gets exactly one
            // buffer: empty, the full record, or the 0 byte.
            pb.putBuffer(pbSections);
            pbSections.release();
        }
    }

    /**
     * LTE version of the same pattern. It writes type 3, then MCC, MNC, TAC, a 32-bit CI, PCI,
     * EARFCN and bandwidth. Exceptions here are logged at debug level rather than error.
     */
    void writeLteIdentity(BinaryWriter pb, CellIdentityLte cellIdentity) {
        if (Build.VERSION.SDK_INT < 30) {
            return;
        }
        BinaryWriter pbSections = BinaryWriter.obtain();
        pbSections.clear();
        try {
            if (cellIdentity != null && pb != null) {
                int mcc;
                int mnc;
                try {
                    if (cellIdentity.getMccString() != null) {
                        mcc = Integer.parseInt(cellIdentity.getMccString());
                    } else {
                        mcc = Integer.MAX_VALUE;
                    }
                    if (cellIdentity.getMncString() != null) {
                        mnc = Integer.parseInt(cellIdentity.getMncString());
                    } else {
                        mnc = Integer.MAX_VALUE;
                    }
                } catch (NumberFormatException e) {
                    mcc = Integer.MAX_VALUE;
                    mnc = Integer.MAX_VALUE;
                }
                if (mcc != Integer.MAX_VALUE && mnc != Integer.MAX_VALUE && cellIdentity.getTac() != Integer.MAX_VALUE) {
                    // PCI is range-checked against the signed short limits rather than masked, so
                    // 40000 becomes -1 while 503 is kept. Bandwidth equal to Integer.MAX_VALUE is
                    // written as -1.
                    pbSections.putByte((byte) 3)
                            .putShort((mcc & 0xffff_0000) != 0 ? (short) -1 : (short) mcc)
                            .putShort((mnc & 0xffff_0000) != 0 ? (short) -1 : (short) mnc)
                            .putShort((cellIdentity.getTac() & 0xffff_0000) != 0 ? (short) -1 : (short) cellIdentity.getTac())
                            .putInt(cellIdentity.getCi())
                            .putShort(cellIdentity.getPci() > Short.MAX_VALUE || cellIdentity.getPci() < Short.MIN_VALUE ? (short) -1 : (short) cellIdentity.getPci())
                            .putInt(cellIdentity.getEarfcn())
                            .putInt(cellIdentity.getBandwidth() != Integer.MAX_VALUE ? cellIdentity.getBandwidth() : -1);
                }
            }
        } catch (Exception e) {
            Logger.debug(LOG_TAG, e.toString());
            pbSections.clear();
            pbSections.putByte((byte) 0);
        } finally {
            pb.putBuffer(pbSections);
            pbSections.release();
        }
    }

    /**
     * NR version of the same pattern. It writes type 4, the NR cell identity as a 64-bit long, PCI
     * as a range-checked short and NR-ARFCN as the final int. There is no bandwidth field.
     */
    void writeNrIdentity(BinaryWriter pb, CellIdentityNr cellIdentity) {
        if (Build.VERSION.SDK_INT < 30) {
            return;
        }
        BinaryWriter pbSections = BinaryWriter.obtain();
        pbSections.clear();
        try {
            if (cellIdentity != null && pb != null) {
                int mcc;
                int mnc;
                try {
                    if (cellIdentity.getMccString() != null) {
                        mcc = Integer.parseInt(cellIdentity.getMccString());
                    } else {
                        mcc = Integer.MAX_VALUE;
                    }
                    if (cellIdentity.getMncString() != null) {
                        mnc = Integer.parseInt(cellIdentity.getMncString());
                    } else {
                        mnc = Integer.MAX_VALUE;
                    }
                } catch (NumberFormatException e) {
                    mcc = Integer.MAX_VALUE;
                    mnc = Integer.MAX_VALUE;
                }
                if (mcc != Integer.MAX_VALUE && mnc != Integer.MAX_VALUE && cellIdentity.getTac() != Integer.MAX_VALUE) {
                    pbSections.putByte((byte) 4)
                            .putShort((mcc & 0xffff_0000) != 0 ? (short) -1 : (short) mcc)
                            .putShort((mnc & 0xffff_0000) != 0 ? (short) -1 : (short) mnc)
                            .putShort((cellIdentity.getTac() & 0xffff_0000) != 0 ? (short) -1 : (short) cellIdentity.getTac())
                            .putLong(cellIdentity.getNci())
                            .putShort(cellIdentity.getPci() > Short.MAX_VALUE || cellIdentity.getPci() < Short.MIN_VALUE ? (short) -1 : (short) cellIdentity.getPci())
                            .putInt(cellIdentity.getNrarfcn());
                }
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, e.toString());
            pbSections.clear();
            pbSections.putByte((byte) 0);
        } finally {
            pb.putBuffer(pbSections);
            pbSections.release();
        }
    }

    /**
     * WCDMA version of the same pattern. It writes type 2, then MCC, MNC, LAC, a 32-bit CID, PSC
     * range-checked into a short, and UARFCN.
     */
    void writeWcdmaIdentity(BinaryWriter pb, CellIdentityWcdma cellIdentity) {
        if (Build.VERSION.SDK_INT < 30) {
            return;
        }
        BinaryWriter pbSections = BinaryWriter.obtain();
        pbSections.clear();
        try {
            if (cellIdentity != null && pb != null) {
                int mcc;
                int mnc;
                try {
                    if (cellIdentity.getMccString() != null) {
                        mcc = Integer.parseInt(cellIdentity.getMccString());
                    } else {
                        mcc = Integer.MAX_VALUE;
                    }
                    if (cellIdentity.getMncString() != null) {
                        mnc = Integer.parseInt(cellIdentity.getMncString());
                    } else {
                        mnc = Integer.MAX_VALUE;
                    }
                } catch (NumberFormatException e) {
                    mcc = Integer.MAX_VALUE;
                    mnc = Integer.MAX_VALUE;
                }
                if (mcc != Integer.MAX_VALUE && mnc != Integer.MAX_VALUE && cellIdentity.getLac() != Integer.MAX_VALUE) {
                    pbSections.putByte((byte) 2)
                            .putShort((mcc & 0xffff_0000) != 0 ? (short) -1 : (short) mcc)
                            .putShort((mnc & 0xffff_0000) != 0 ? (short) -1 : (short) mnc)
                            .putShort((cellIdentity.getLac() & 0xffff_0000) != 0 ? (short) -1 : (short) cellIdentity.getLac())
                            .putInt(cellIdentity.getCid())
                            .putShort(cellIdentity.getPsc() > Short.MAX_VALUE || cellIdentity.getPsc() < Short.MIN_VALUE ? (short) -1 : (short) cellIdentity.getPsc())
                            .putInt(cellIdentity.getUarfcn());
                }
            }
        } catch (Exception e) {
            Logger.debug(LOG_TAG, e.toString());
            pbSections.clear();
            pbSections.putByte((byte) 0);
        } finally {
            pb.putBuffer(pbSections);
            pbSections.release();
        }
    }

    /**
     * Appends a GSM neighbour entry directly into pb, with no temporary writer and no try block.
     * An exception from a getter therefore reaches the caller, and the bytes chained before it may
     * already be in pb.
     */
    void writeGsmNeighbour(BinaryWriter pb, CellInfoGsm cell) {
        int osSdk = Build.VERSION.SDK_INT;
        CellIdentityGsm cellIdentity = cell.getCellIdentity();
        CellSignalStrengthGsm cellSignalStrength = cell.getCellSignalStrength();

        int mcc = Integer.MAX_VALUE;
        int mnc = Integer.MAX_VALUE;
        // Below SDK 28 the integer getters getMcc and getMnc are used. From 28 the string getters
        // are parsed instead, and a parse failure leaves the value that failed at
        // Integer.MAX_VALUE, so the check below skips the entry.
        if (osSdk < 28) {
            mcc = cellIdentity.getMcc();
            mnc = cellIdentity.getMnc();
        } else {
            try {
                if (cellIdentity.getMccString() != null) {
                    mcc = Integer.parseInt(cellIdentity.getMccString());
                }
                if (cellIdentity.getMncString() != null) {
                    mnc = Integer.parseInt(cellIdentity.getMncString());
                }
            } catch (NumberFormatException ignored) { }
        }

        // The entry is written only when MCC, MNC and LAC are present. Otherwise nothing at all is
        // appended for this cell.
        if (mcc != Integer.MAX_VALUE && mnc != Integer.MAX_VALUE && cellIdentity.getLac() != Integer.MAX_VALUE) {
            pb.putByte((byte) 1)
                    .putShort((mcc & 0xffff_0000) != 0 ? (short) -1 : (short) mcc)
                    .putShort((mnc & 0xffff_0000) != 0 ? (short) -1 : (short) mnc)
                    .putShort((cellIdentity.getLac() & 0xffff_0000) != 0 ? (short) -1 : (short) cellIdentity.getLac())
                    .putInt(cellIdentity.getCid());

            // getArfcn needs SDK 24. Older SDKs write -1 so the slot still takes four bytes and
            // the layout matches writeGsmIdentity.
            if (Build.VERSION.SDK_INT >= 24) {
                pb.putInt(cellIdentity.getArfcn());
            } else {
                pb.putInt(-1); //ARFCN
            }

            // The neighbour's signal goes into its own writer opened with startTag((short) 0). It
            // is written with writeSectionType false because the identity already carries the type
            // byte. The writer is then closed with fixLength, appended after the identity fields,
            // and released.
            BinaryWriter pbNeighbourSignal = BinaryWriter.obtain().startTag((short) 0);
            writeGsmSignal(cellSignalStrength, pbNeighbourSignal, false);
            Logger.debug(LOG_TAG,"GSM neighbour cell: " + cellIdentity.toString() + " radio conditions: " + cellSignalStrength.toString());
            pbNeighbourSignal.fixLength();
            pb.putBuffer(pbNeighbourSignal);
            pbNeighbourSignal.release();
        }
    }

    /**
     * LTE neighbour entry. It uses the same skip rules, keyed on TAC instead of LAC. EARFCN needs
     * SDK 24 and bandwidth needs SDK 28; each is otherwise written as -1, which keeps the field
     * order equal to writeLteIdentity.
     */
    void writeLteNeighbour(BinaryWriter pb, CellInfoLte cell) {
        int osSdk = Build.VERSION.SDK_INT;
        CellIdentityLte cellIdentity = cell.getCellIdentity();
        CellSignalStrengthLte cellSignalStrength = cell.getCellSignalStrength();

        int mcc = Integer.MAX_VALUE;
        int mnc = Integer.MAX_VALUE;
        if (osSdk < 28) {
            mcc = cellIdentity.getMcc();
            mnc = cellIdentity.getMnc();
        } else {
            try {
                if (cellIdentity.getMccString() != null) {
                    mcc = Integer.parseInt(cellIdentity.getMccString());
                }
                if (cellIdentity.getMncString() != null) {
                    mnc = Integer.parseInt(cellIdentity.getMncString());
                }
            } catch (NumberFormatException ignored) { }
        }

        if (mcc != Integer.MAX_VALUE && mnc != Integer.MAX_VALUE && cellIdentity.getTac() != Integer.MAX_VALUE) {
            pb.putByte((byte) 3)
                    .putShort((mcc & 0xffff_0000) != 0 ? (short) -1 : (short) mcc)
                    .putShort((mnc & 0xffff_0000) != 0 ? (short) -1 : (short) mnc)
                    .putShort((cellIdentity.getTac() & 0xffff_0000) != 0 ? (short) -1 : (short) cellIdentity.getTac())
                    .putInt(cellIdentity.getCi())
                    .putShort(cellIdentity.getPci() > Short.MAX_VALUE || cellIdentity.getPci() < Short.MIN_VALUE ? (short) -1 : (short) cellIdentity.getPci());

            if (Build.VERSION.SDK_INT >= 24) {
                pb.putInt(cellIdentity.getEarfcn());
            } else {
                pb.putInt(-1); //EARFCN
            }

            if (Build.VERSION.SDK_INT >= 28) {
                pb.putInt(cellIdentity.getBandwidth() != Integer.MAX_VALUE ? cellIdentity.getBandwidth() : -1);
            } else {
                pb.putInt(-1); //Bandwidth
            }

            BinaryWriter pbNeighbourSignal = BinaryWriter.obtain().startTag((short) 0);
            writeLteSignal(cellSignalStrength, pbNeighbourSignal, false);
            Logger.debug(LOG_TAG,"Add LTE neighbour cell: " + cellIdentity.toString() + " radio conditions: " + cellSignalStrength.toString());
            pbNeighbourSignal.fixLength();
            pb.putBuffer(pbNeighbourSignal);
            pbNeighbourSignal.release();
        }
    }

    /**
     * NR neighbour entry. It returns without writing anything below SDK 29.
     */
    void writeNrNeighbour(BinaryWriter pb, CellInfoNr cell) {
        if (Build.VERSION.SDK_INT < 29) {
            return;
        }
        // For CellInfoNr, getCellIdentity and getCellSignalStrength return the base CellIdentity
        // and CellSignalStrength types, hence the casts.
        CellIdentityNr cellIdentity = (CellIdentityNr) cell.getCellIdentity();
        CellSignalStrengthNr cellSignalStrength = (CellSignalStrengthNr) cell.getCellSignalStrength();

        // Unlike the GSM, LTE and WCDMA neighbours, a parse failure here resets both MCC and MNC,
        // and there is no integer-getter path for older SDKs.
        int mcc;
        int mnc;
        try {
            if (cellIdentity.getMccString() != null) {
                mcc = Integer.parseInt(cellIdentity.getMccString());
            } else {
                mcc = Integer.MAX_VALUE;
            }
            if (cellIdentity.getMncString() != null) {
                mnc = Integer.parseInt(cellIdentity.getMncString());
            } else {
                mnc = Integer.MAX_VALUE;
            }
        } catch (NumberFormatException e) {
            mcc = Integer.MAX_VALUE;
            mnc = Integer.MAX_VALUE;
        }

        if (mcc != Integer.MAX_VALUE && mnc != Integer.MAX_VALUE && cellIdentity.getTac() != Integer.MAX_VALUE) {
            pb.putByte((byte) 4)
                    .putShort((mcc & 0xffff_0000) != 0 ? (short) -1 : (short) mcc)
                    .putShort((mnc & 0xffff_0000) != 0 ? (short) -1 : (short) mnc)
                    .putShort((cellIdentity.getTac() & 0xffff_0000) != 0 ? (short) -1 : (short) cellIdentity.getTac())
                    .putLong(cellIdentity.getNci())
                    .putShort(cellIdentity.getPci() > Short.MAX_VALUE || cellIdentity.getPci() < Short.MIN_VALUE ? (short) -1 : (short) cellIdentity.getPci())
                    .putInt(cellIdentity.getNrarfcn());
            // The signal section is built the same way as for the other neighbours. writeNrSignal
            // also appends its nested CQI report inside this section.
            BinaryWriter pbNeighbourSignal = BinaryWriter.obtain().startTag((short) 0);
            writeNrSignal(cellSignalStrength, pbNeighbourSignal, false);
            Logger.debug(LOG_TAG,"Add NR neighbour cell: " + cellIdentity.toString() + " radio conditions: " + cellSignalStrength.toString());
            pbNeighbourSignal.fixLength();
            pb.putBuffer(pbNeighbourSignal);
            pbNeighbourSignal.release();
        }
    }

    /**
     * WCDMA neighbour entry. PSC is range-checked into a short, and UARFCN needs SDK 24, otherwise
     * -1 is written.
     */
    void writeWcdmaNeighbour(BinaryWriter pb, CellInfoWcdma cell) {
        int osSdk = Build.VERSION.SDK_INT;
        CellIdentityWcdma cellIdentity = cell.getCellIdentity();
        CellSignalStrengthWcdma cellSignalStrength = cell.getCellSignalStrength();

        int mcc = Integer.MAX_VALUE;
        int mnc = Integer.MAX_VALUE;
        if (osSdk < 28) {
            mcc = cellIdentity.getMcc();
            mnc = cellIdentity.getMnc();
        } else {
            try {
                if (cellIdentity.getMccString() != null) {
                    mcc = Integer.parseInt(cellIdentity.getMccString());
                }
                if (cellIdentity.getMncString() != null) {
                    mnc = Integer.parseInt(cellIdentity.getMncString());
                }
            } catch (NumberFormatException ignored) { }
        }

        if (mcc != Integer.MAX_VALUE && mnc != Integer.MAX_VALUE && cellIdentity.getLac() != Integer.MAX_VALUE) {
            pb.putByte((byte) 2)
                    .putShort((mcc & 0xffff_0000) != 0 ? (short) -1 : (short) mcc)
                    .putShort((mnc & 0xffff_0000) != 0 ? (short) -1 : (short) mnc)
                    .putShort((cellIdentity.getLac() & 0xffff_0000) != 0 ? (short) -1 : (short) cellIdentity.getLac())
                    .putInt(cellIdentity.getCid())
                    .putShort(cellIdentity.getPsc() > Short.MAX_VALUE || cellIdentity.getPsc() < Short.MIN_VALUE ? (short) -1 : (short) cellIdentity.getPsc());
            if (Build.VERSION.SDK_INT >= 24) {
                pb.putInt(cellIdentity.getUarfcn());
            } else {
                pb.putInt(-1); //UARFCN
            }

            BinaryWriter pbNeighbourSignal = BinaryWriter.obtain().startTag((short) 0);
            writeWcdmaSignal(cellSignalStrength, pbNeighbourSignal, false);
            Logger.debug(LOG_TAG,"Add WCDMA neighbour cell: " + cellIdentity.toString() + " radio conditions: " + cellSignalStrength.toString());
            pbNeighbourSignal.fixLength();
            pb.putBuffer(pbNeighbourSignal);
            pbNeighbourSignal.release();
        }
    }

    /**
     * Writes a GSM signal record: an optional type byte 1, a 32-bit timestamp, RSSI, BER and dBm
     * as shorts, and timing advance as a byte. Each value starts at a default that the final range
     * check turns into a marker, so a reading that fails or is unsupported still fills its slot.
     */
    void writeGsmSignal(CellSignalStrengthGsm cellSignalStrength, BinaryWriter pb, boolean writeSectionType) {
        int rss = Short.MAX_VALUE;
        short ber = Short.MIN_VALUE;
        byte timingAdvance = Byte.MIN_VALUE;
        short dbm = Short.MAX_VALUE;
        try {
            int sdkVer = Build.VERSION.SDK_INT;
            // Below SDK 29, RSSI is read from the private mRssi field by reflection, and the
            // field's accessible flag is restored afterwards. On SDK 29 RSSI stays at
            // Short.MAX_VALUE, and above 29 it comes from getRssi.
            if (sdkVer >= 29) {
                rss = Short.MAX_VALUE;
            } else {
                Field field;
                boolean accessibility;
                field = cellSignalStrength.getClass().getDeclaredField("mRssi");
                accessibility = field.isAccessible();
                field.setAccessible(true);
                rss = field.getInt(cellSignalStrength);
                field.setAccessible(accessibility);
            }

            if (sdkVer > 29) {
                if (TelephonyMonitor.hasMethodResult(cellSignalStrength, "getRssi")) {
                    rss = (short) cellSignalStrength.getRssi();
                } else {
                    // 32766 is below Short.MAX_VALUE, so it passes the range check unchanged and
                    // is written as 32766, which keeps it distinct from the Short.MAX_VALUE
                    // default.
                    rss = 32766;
                }
            }

            // BER is read only on SDK 29 and up. Otherwise its Short.MIN_VALUE default fails the
            // range check and is written as -1.
            if (sdkVer >= 29 && TelephonyMonitor.hasMethodResult(cellSignalStrength, "getBitErrorRate")) {
                ber = (short) cellSignalStrength.getBitErrorRate();
            }

            // dBm is read on every SDK. When hasMethodResult is false it gets the same 32766 value
            // as RSSI.
            if (TelephonyMonitor.hasMethodResult(cellSignalStrength, "getDbm")) {
                dbm = (short) cellSignalStrength.getDbm();
            } else {
                dbm = 32766;
            }

            // Timing advance needs SDK 26. Its Byte.MIN_VALUE default is written as -1.
            if (sdkVer >= 26 && TelephonyMonitor.hasMethodResult(cellSignalStrength, "getTimingAdvance")) {
                timingAdvance = (byte) cellSignalStrength.getTimingAdvance();
            }

        } catch (Exception ignored) { }

        // An exception in the reading block leaves the remaining values at their defaults, and the
        // record is still written from whatever was collected.
        try {
            if (writeSectionType) {
                pb.putByte((byte) 1);
            }
            // elapsedRealtime is milliseconds since boot as a long, and the int cast keeps its low
            // 32 bits. A value equal to a short limit is replaced; for example, a dBm of -85 is
            // written as -85, while Short.MAX_VALUE stays Short.MAX_VALUE.
            pb.putInt((int) SystemClock.elapsedRealtime())
                    .putShort(rss < Short.MAX_VALUE && rss > Short.MIN_VALUE ? (short) rss : Short.MAX_VALUE)
                    .putShort(ber < Short.MAX_VALUE && ber > Short.MIN_VALUE ? ber : (short) -1)
                    .putShort(dbm < Short.MAX_VALUE && dbm > Short.MIN_VALUE ? dbm : Short.MAX_VALUE)
                    .putByte(timingAdvance < Byte.MAX_VALUE && timingAdvance > Byte.MIN_VALUE ? timingAdvance : (byte) -1);
            // fixLength runs on pb itself after the fields. On the neighbour path, pb is the
            // writer just opened with startTag((short) 0).
            pb.fixLength();
            Logger.debug(LOG_TAG,"Added GSM signal: pass_type: " + writeSectionType + " rss API 30: " + rss + " ber: " + ber + " dbm API 29: " + dbm + " timing_advance: " + timingAdvance);
        } catch (Exception e) {
            // If writing any field throws, pb.writeTag() is called instead of fixLength.
            pb.writeTag();
        }
    }

    /**
     * Writes an LTE signal record: an optional type byte 3, a timestamp, RSSI, RSRP, RSRQ and
     * RSSNR as shorts, CQI as a byte, timing advance as an int, and the CQI table index as a byte.
     */
    void writeLteSignal(CellSignalStrengthLte cellSignalStrength, BinaryWriter pb, boolean writeSectionType) {
        int sdkVer = Build.VERSION.SDK_INT;

        short rss = Short.MAX_VALUE;
        short rsrp = Short.MAX_VALUE;
        short rsrq = Short.MAX_VALUE;
        short rssnr = Short.MAX_VALUE;
        byte cqi = Byte.MIN_VALUE;
        int timingAdvance = -1;
        byte cqiTableIndex = Byte.MIN_VALUE;

        // On SDK 29 and up, each value comes from its public getter, gated by hasMethodResult. A
        // missing getter gives 32766 for the shorts and Integer.MIN_VALUE for timing advance.
        // Integer.MIN_VALUE is written unchanged, because only Integer.MAX_VALUE is turned into
        // -1.
        if (sdkVer >= 29) {
            try {
                if (TelephonyMonitor.hasMethodResult(cellSignalStrength, "getRssi")) {
                    rss = (short) cellSignalStrength.getRssi();
                } else {
                    rss = 32766;
                }

                if (TelephonyMonitor.hasMethodResult(cellSignalStrength, "getRsrp")) {
                    rsrp = (short) cellSignalStrength.getRsrp();
                } else {
                    rsrp = 32766;
                }

                if (TelephonyMonitor.hasMethodResult(cellSignalStrength, "getRsrq")) {
                    rsrq = (short) cellSignalStrength.getRsrq();
                } else {
                    rsrq = 32766;
                }

                if (TelephonyMonitor.hasMethodResult(cellSignalStrength, "getRssnr")) {
                    rssnr = (short) cellSignalStrength.getRssnr();
                } else {
                    rssnr = 32766;
                }

                if (TelephonyMonitor.hasMethodResult(cellSignalStrength, "getCqi")) {
                    cqi = (byte) cellSignalStrength.getCqi();
                }

                if (TelephonyMonitor.hasMethodResult(cellSignalStrength, "getTimingAdvance")){
                    timingAdvance = cellSignalStrength.getTimingAdvance();
                } else {
                    timingAdvance = Integer.MIN_VALUE;
                }

                // The CQI table index is read only above SDK 30. Otherwise its Byte.MIN_VALUE
                // default is written as -1.
                if (sdkVer > 30 && TelephonyMonitor.hasMethodResult(cellSignalStrength, "getCqiTableIndex")) {
                    cqiTableIndex = (byte) cellSignalStrength.getCqiTableIndex();
                }
            } catch (Exception ignored) { }
        } else { //read via field
            // Below SDK 29, values are read from private fields in a fixed order, and each field's
            // accessible flag is restored after its read. The first lookup that throws ends the
            // sequence, so the later fields keep their defaults.
            Class<?> sd_classLTE;
            Field sd_mySingnalStrengthFieldLTE;
            boolean org_flagLTE;
            Field sd_field;
            boolean sd_flagFieldLTE;

            try {
                sd_classLTE = cellSignalStrength.getClass();
                sd_mySingnalStrengthFieldLTE = sd_classLTE.getDeclaredField("mSignalStrength");
                org_flagLTE = sd_mySingnalStrengthFieldLTE.isAccessible();
                sd_mySingnalStrengthFieldLTE.setAccessible(true);
                rss = (short) sd_mySingnalStrengthFieldLTE.getInt(cellSignalStrength);
                sd_mySingnalStrengthFieldLTE.setAccessible(org_flagLTE);

                sd_field = sd_classLTE.getDeclaredField("mRsrp");
                sd_flagFieldLTE = sd_field.isAccessible();
                sd_field.setAccessible(true);
                rsrp = (short) sd_field.getInt(cellSignalStrength);
                sd_field.setAccessible(sd_flagFieldLTE);

                sd_field = sd_classLTE.getDeclaredField("mRsrq");
                sd_flagFieldLTE = sd_field.isAccessible();
                sd_field.setAccessible(true);
                rsrq = (short) sd_field.getInt(cellSignalStrength);
                sd_field.setAccessible(sd_flagFieldLTE);

                sd_field = sd_classLTE.getDeclaredField("mRssnr");
                sd_flagFieldLTE = sd_field.isAccessible();
                sd_field.setAccessible(true);
                rssnr = (short) sd_field.getInt(cellSignalStrength);
                sd_field.setAccessible(sd_flagFieldLTE);

                sd_field = sd_classLTE.getDeclaredField("mCqi");
                sd_flagFieldLTE = sd_field.isAccessible();
                sd_field.setAccessible(true);
                cqi = (byte) sd_field.getInt(cellSignalStrength);
                sd_field.setAccessible(sd_flagFieldLTE);

                sd_field = sd_classLTE.getDeclaredField("mTimingAdvance");
                sd_flagFieldLTE = sd_field.isAccessible();
                sd_field.setAccessible(true);
                timingAdvance = sd_field.getInt(cellSignalStrength);
                sd_field.setAccessible(sd_flagFieldLTE);

            } catch (Exception ignored) { }
        }
        try {
            if (writeSectionType) {
                pb.putByte((byte) 3);
            }

            // Timing advance equal to Integer.MAX_VALUE, the unavailable value, becomes -1, while
            // a reading of 12 is written as 12. CQI and CQI table index equal to a byte limit
            // become -1.
            pb.putInt((int) SystemClock.elapsedRealtime())
                    .putShort(rss < Short.MAX_VALUE && rss > Short.MIN_VALUE ? rss : Short.MAX_VALUE)
                    .putShort(rsrp < Short.MAX_VALUE && rsrp > Short.MIN_VALUE ? rsrp : Short.MAX_VALUE)
                    .putShort(rsrq < Short.MAX_VALUE && rsrq > Short.MIN_VALUE ? rsrq : Short.MAX_VALUE)
                    .putShort(rssnr < Short.MAX_VALUE && rssnr > Short.MIN_VALUE ? rssnr : Short.MAX_VALUE)
                    .putByte(cqi < Byte.MAX_VALUE && cqi > Byte.MIN_VALUE ? cqi : (byte) -1)
                    .putInt(timingAdvance != Integer.MAX_VALUE ? timingAdvance : -1)
                    .putByte(cqiTableIndex < Byte.MAX_VALUE && cqiTableIndex > Byte.MIN_VALUE ? cqiTableIndex : (byte) -1);
            pb.fixLength();

            Logger.debug(LOG_TAG,"Added LTE signal: pass_type: " + writeSectionType + " rss: " + rss + " rsrp: " + rsrp + " rsrq: " + rsrq +
                    " rssnr: " + rssnr + " cqi: " + cqi + " timingAdvance: " + timingAdvance + " cqiIndex: " + cqiTableIndex);
        } catch (Exception e) {
            // A write failure falls back to pb.writeTag(), the same as the other signal writers.
            pb.writeTag();
        }
    }

    /**
     * Writes an NR signal record: an optional type byte 4, a timestamp, CSI RSRP/RSRQ/SINR and SS
     * RSRP/RSRQ/SINR as shorts, the CQI table index as a byte, then a nested section of CQI report
     * bytes. Below SDK 29 nothing is read, so all six shorts are written as Short.MAX_VALUE and
     * the index as -1.
     */
    void writeNrSignal(CellSignalStrengthNr cellSignalStrength, BinaryWriter pb, boolean writeSectionType) {
        short mCsiRsrp = Short.MAX_VALUE;
        short mCsiRsrq = Short.MAX_VALUE;
        short mCsiSinr = Short.MAX_VALUE;
        short mSsRsrp = Short.MAX_VALUE;
        short mSsRsrq = Short.MAX_VALUE;
        short mSsSinr = Short.MAX_VALUE;
        byte cqiIndex = Byte.MIN_VALUE;
        List<Integer> cqiReport = new ArrayList<>();

        try {
            int sdkVer = Build.VERSION.SDK_INT;

            if (sdkVer >= 29) {
                if (TelephonyMonitor.hasMethodResult(cellSignalStrength, "getCsiRsrp")) {
                    mCsiRsrp = (short) cellSignalStrength.getCsiRsrp();
                } else {
                    mCsiRsrp = 32766;
                }

                if (TelephonyMonitor.hasMethodResult(cellSignalStrength, "getCsiRsrq")) {
                    mCsiRsrq = (short) cellSignalStrength.getCsiRsrq();
                } else {
                    mCsiRsrq = 32766;
                }

                if (TelephonyMonitor.hasMethodResult(cellSignalStrength, "getCsiSinr")) {
                    mCsiSinr = (short) cellSignalStrength.getCsiSinr();
                } else {
                    mCsiSinr = 32766;
                }

                if (TelephonyMonitor.hasMethodResult(cellSignalStrength, "getSsRsrp")) {
                    mSsRsrp = (short) cellSignalStrength.getSsRsrp();
                } else {
                    mSsRsrp = 32766;
                }

                if (TelephonyMonitor.hasMethodResult(cellSignalStrength, "getSsRsrq")) {
                    mSsRsrq = (short) cellSignalStrength.getSsRsrq();
                } else {
                    mSsRsrq = 32766;
                }

                if (TelephonyMonitor.hasMethodResult(cellSignalStrength, "getSsSinr")) {
                    mSsSinr = (short) cellSignalStrength.getSsSinr();
                } else {
                    mSsSinr = 32766;
                }

                // The CQI table index and CQI report need an SDK above 30. The report replaces the
                // empty default list only when its getter reports a result.
                if (sdkVer > 30) {
                    if (TelephonyMonitor.hasMethodResult(cellSignalStrength, "getCsiCqiTableIndex")) {
                        cqiIndex = (byte) cellSignalStrength.getCsiCqiTableIndex();
                    }
                    if (TelephonyMonitor.hasMethodResult(cellSignalStrength, "getCsiCqiReport")) {
                        cqiReport = cellSignalStrength.getCsiCqiReport();
                    }
                }
            }

        } catch (Exception ignored) { }

        try {
            if (writeSectionType) {
                pb.putByte((byte) 4);
            }
            pb.putInt((int) SystemClock.elapsedRealtime())
                    .putShort(mCsiRsrp < Short.MAX_VALUE && mCsiRsrp > Short.MIN_VALUE ? mCsiRsrp : Short.MAX_VALUE)
                    .putShort(mCsiRsrq < Short.MAX_VALUE && mCsiRsrq > Short.MIN_VALUE ? mCsiRsrq : Short.MAX_VALUE)
                    .putShort(mCsiSinr < Short.MAX_VALUE && mCsiSinr > Short.MIN_VALUE ? mCsiSinr : Short.MAX_VALUE)
                    .putShort(mSsRsrp < Short.MAX_VALUE && mSsRsrp > Short.MIN_VALUE ? mSsRsrp : Short.MAX_VALUE)
                    .putShort(mSsRsrq < Short.MAX_VALUE && mSsRsrq > Short.MIN_VALUE ? mSsRsrq : Short.MAX_VALUE)
                    .putShort(mSsSinr < Short.MAX_VALUE && mSsSinr > Short.MIN_VALUE ? mSsSinr : Short.MAX_VALUE)
                    .putByte(cqiIndex < Byte.MAX_VALUE && cqiIndex > Byte.MIN_VALUE ? cqiIndex : (byte) -1);

            // The CQI report is a nested section opened with startTag((short) 0) and holding one
            // byte per entry; for example, entry 15 is written as byte 15. An empty report still
            // produces an empty nested section, so the record keeps the same shape.
            BinaryWriter pbReport = BinaryWriter.obtain();
            pbReport.startTag((short) 0);
            Logger.debug(LOG_TAG,"Added NR signal: pass_type:" + writeSectionType + " mCsiRsrp: " + mCsiRsrp + " mCsiRsrq: " + mCsiRsrq + " mCsiSinr: " + mCsiSinr + " mSsRsrp: " +
                    mSsRsrp + " mSsRsrq: " + mSsRsrq + " mSsSinr: " + mSsSinr + " cqiIndex: " + cqiIndex + " cqiReport len: " + cqiReport.size());
            for (int q : cqiReport) {
                pbReport.putByte((byte) q);
                Logger.debug(LOG_TAG,"Added NR signal: cqiReport: " + q);
            }
            pbReport.fixLength();
            pb.putBuffer(pbReport);
            // pb.fixLength runs only after the report section has been appended. The other signal
            // writers call it right after their scalar fields.
            pb.fixLength();
            pbReport.release();
        } catch (Exception e) {
            // Any failure while writing the scalars or the report section ends in pb.writeTag().
            pb.writeTag();
        }
    }

    /**
     * Writes a WCDMA signal record: an optional type byte 2, a timestamp, RSSI and BER, a third
     * short that is always Short.MAX_VALUE, then Ec/No and dBm as shorts, and finally a string.
     */
    void writeWcdmaSignal(CellSignalStrengthWcdma cellSignalStrength, BinaryWriter pb, boolean writeSectionType) {
        int sdkVer = Build.VERSION.SDK_INT;
        int rssi = Short.MAX_VALUE;
        short ber = Short.MIN_VALUE;
        int rscp = Short.MAX_VALUE;
        short ecno = Short.MAX_VALUE;
        short dbm = Short.MAX_VALUE;
        String radioString = "";

        // Below SDK 29, RSSI and BER come from the private fields mSignalStrength and
        // mBitErrorRate. From 29 on, RSSI and BER keep their defaults, dBm comes from getDbm,
        // Ec/No is read only from SDK 30, and the signal object's toString text is captured.
        if (sdkVer < 29) {
            try {
                Class<?> sd_class = cellSignalStrength.getClass();
                Field sd_myCSField;
                boolean org_flag;
                Field sd_field;
                boolean sd_flagField;

                sd_myCSField = sd_class.getDeclaredField("mSignalStrength");
                org_flag = sd_myCSField.isAccessible();
                sd_myCSField.setAccessible(true);
                rssi = (short) sd_myCSField.getInt(cellSignalStrength);
                sd_myCSField.setAccessible(org_flag);

                sd_field = sd_class.getDeclaredField("mBitErrorRate");
                sd_flagField = sd_field.isAccessible();
                sd_field.setAccessible(true);
                ber = (short) sd_field.getInt(cellSignalStrength);
                sd_field.setAccessible(sd_flagField);
            } catch (Exception ignored) { }
        } else {
            try {
                if (sdkVer >= 30) {
                    if (TelephonyMonitor.hasMethodResult(cellSignalStrength, "getEcNo")) {
                        ecno = (short) cellSignalStrength.getEcNo();
                    } else {
                        ecno = 32766;
                    }
                }

                if (TelephonyMonitor.hasMethodResult(cellSignalStrength, "getDbm")) {
                    dbm = (short) cellSignalStrength.getDbm();
                } else {
                    dbm = 32766;
                }
                // toString is the last step of the try, so if an earlier getter throws, the string
                // stays empty.
                radioString = cellSignalStrength.toString();
            } catch (Exception ignored) { }
        }
        try {
            if (writeSectionType) {
                pb.putByte((byte) 2);
            }
            // The text is written only if it has at most 128 characters. Longer text, and every
            // pre-29 run, write an empty string instead.
            pb.putInt((int) SystemClock.elapsedRealtime())
                    .putShort(rssi < Short.MAX_VALUE && rssi > Short.MIN_VALUE ? (short) rssi : Short.MAX_VALUE)
                    .putShort(ber < Short.MAX_VALUE && ber > Short.MIN_VALUE ? ber : (short) -1)
                    .putShort(Short.MAX_VALUE)
                    .putShort(ecno < Short.MAX_VALUE && ecno > Short.MIN_VALUE ? ecno : Short.MAX_VALUE)
                    .putShort(dbm < Short.MAX_VALUE && dbm > Short.MIN_VALUE ? dbm : Short.MAX_VALUE)
                    .putString(radioString != null && (radioString.length() <= 128) ? radioString : "");
            pb.fixLength();
            Logger.debug(LOG_TAG,"Added WCDMA signal: pass_type: " + writeSectionType + " rssi: " + rssi + " ber: " + ber + " rscp: " + rscp +
                    " ecno (API 30): " + ecno + " dbm: " + dbm + " radioString: " + radioString);
        } catch (Exception e) {
            // A write failure falls back to pb.writeTag().
            pb.writeTag();
        }
    }

    /**
     * Writes the registered cell from values already held in the RegisteredCellHolder. Each type
     * uses the same field order as its identity writer and is followed by the holder's stored
     * signal buffer. A type outside 1 to 4 writes no fields, but fixLength still runs.
     */
    void writeRegisteredCell(BinaryWriter pb, RegisteredCellHolder registeredCell) {
        Logger.debug(LOG_TAG,"Fill Registered CellInfo: " + registeredCell.toString());

        // For types 1 to 3, cellId is cast to int, which keeps its low 32 bits; NR writes the full
        // long. GSM has no PSC/PCI slot, while UMTS, LTE and NR write pscPci as stored, with no
        // range check here.
        switch (registeredCell.type) {
            case 1: // GSM
                pb.putByte((byte) 1)
                        .putShort((registeredCell.mcc & 0xffff_0000) != 0 ? (short) -1 : (short) registeredCell.mcc)
                        .putShort((registeredCell.mnc & 0xffff_0000) != 0 ? (short) -1 : (short) registeredCell.mnc)
                        .putShort((registeredCell.area & 0xffff_0000) == 0 ? (short) registeredCell.area : (short) -1)
                        .putInt((int) registeredCell.cellId)
                        .putInt(registeredCell.channel);
                // signalList is appended right after the identity fields, in the same position as
                // the nested signal section of a neighbour entry.
                pb.putBuffer(registeredCell.signalList);
                break;
            case 2: // UMTS
                pb.putByte((byte) 2)
                        .putShort((registeredCell.mcc & 0xffff_0000) != 0 ? (short) -1 : (short) registeredCell.mcc)
                        .putShort((registeredCell.mnc & 0xffff_0000) != 0 ? (short) -1 : (short) registeredCell.mnc)
                        .putShort((registeredCell.area & 0xffff_0000) == 0 ? (short) registeredCell.area : (short) -1)
                        .putInt((int) registeredCell.cellId)
                        .putShort(registeredCell.pscPci)
                        .putInt(registeredCell.channel);
                pb.putBuffer(registeredCell.signalList);
                break;
            case 3: // LTE
                pb.putByte((byte) 3)
                        .putShort((registeredCell.mcc & 0xffff_0000) != 0 ? (short) -1 : (short) registeredCell.mcc)
                        .putShort((registeredCell.mnc & 0xffff_0000) != 0 ? (short) -1 : (short) registeredCell.mnc)
                        .putShort((registeredCell.area & 0xffff_0000) == 0 ? (short) registeredCell.area : (short) -1)
                        .putInt((int) registeredCell.cellId)
                        .putShort(registeredCell.pscPci)
                        .putInt(registeredCell.channel)
                        .putInt(registeredCell.bandwidth);
                pb.putBuffer(registeredCell.signalList);
                break;
            case 4: // NR
                pb.putByte((byte) 4)
                        .putShort((registeredCell.mcc & 0xffff_0000) != 0 ? (short) -1 : (short) registeredCell.mcc)
                        .putShort((registeredCell.mnc & 0xffff_0000) != 0 ? (short) -1 : (short) registeredCell.mnc)
                        .putShort((registeredCell.area & 0xffff_0000) == 0 ? (short) registeredCell.area : (short) -1)
                        .putLong(registeredCell.cellId)
                        .putShort(registeredCell.pscPci)
                        .putInt(registeredCell.channel);
                pb.putBuffer(registeredCell.signalList);
                break;
        }
        // fixLength runs once on pb, after whichever branch has run.
        pb.fixLength();
    }

}
