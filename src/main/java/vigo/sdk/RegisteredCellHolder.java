/*
 * Tracks one cell's identity and collects its changing signal readings into a binary list.
 * onHandover loads identity fields from a GSM, WCDMA, LTE or NR CellInfo and records a first
 * reading; hasChanged tells whether another CellInfo names a different cell; addSignal appends
 * readings through the signal recorder reached via SdkGlobals. snapshot and snapshotInactive copy
 * the identity into a new holder, give it the collected list and start a fresh list here, so each
 * copy holds only the readings gathered since the previous one.
 */
package vigo.sdk;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthWcdma;
import vigo.sdk.logging.Logger;

class RegisteredCellHolder {

    /**
     * Technology code: 1 GSM, 2 WCDMA, 3 LTE, 4 NR, -1 until onHandover sets it; addSignal casts
     * the CellInfo according to this value.
     */
    byte type;
    /**
     * Mobile country and network codes; Integer.MAX_VALUE marks a code that could not be read or
     * parsed.
     */
    int mcc;
    int mnc;
    /**
     * Location area code for GSM and WCDMA, tracking area code for LTE and NR.
     */
    int area;
    long cellId;
    /**
     * ARFCN, UARFCN, EARFCN or NRARFCN by technology; for GSM, WCDMA and LTE it is set only on API
     * 24 and up.
     */
    int channel;
    /**
     * WCDMA scrambling code or LTE/NR physical cell id, narrowed to short.
     */
    short pscPci;
    int bandwidth;
    boolean active;

    /**
     * Created lazily by addSignal; snapshot hands this list to the copy and replaces it, so each
     * list belongs to one holder at a time.
     */
    BinaryWriter signalList;
    /**
     * Last reading written, compared with each new one so unchanged readings are skipped.
     */
    private CellSignalStrength signalStrength;

    /**
     * Keeps track of the number of signal entries in the scope of lifetime of this cell.
     * This should be used to limit signal capture.
     */
    private int updateCount;

    { // initializer
        // Runs for every constructor, including the copies made by snapshot, so unset identity
        // fields read -1.
        type = -1;
        mcc = mnc = area = -1;
        cellId = -1;
        channel = -1;
        pscPci = -1;
        bandwidth = -1;
        signalList = null;

        active = true;

        updateCount = 0;
    }

    /**
     * Retrieves the signal strength information provided by the cell and adds it to the signal list.
     * Once more than 20 signals have been added, no additional signal is added.
     *
     * @param info cell info provided by a valid cell
     */
    void addSignal(CellInfo info) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // The check comes before the increment, so counts 0 to 20 still pass and at most 21
        // readings are written before the count is reset.
        if (this.updateCount > 20) {
            return;
        }
        // First use opens the list with tag 0 and a zero count, the same state snapshot leaves
        // behind.
        if (this.signalList == null) {
            this.signalList = BinaryWriter.obtain();
            this.signalList.startTag((short) 0);
            this.updateCount = 0;
        }
        switch (this.type) {
            case 1: // GSM
                // A zero count forces a write even when the reading equals the stored one, so
                // every fresh list and every new cell starts with a reading.
                if (this.updateCount == 0 || !((CellInfoGsm) info).getCellSignalStrength().equals(this.signalStrength)) {
                    this.updateCount++;
                    this.signalStrength = ((CellInfoGsm) info).getCellSignalStrength();
                    SdkGlobals.listener.signalRecorder.writeGsmSignal((CellSignalStrengthGsm) this.signalStrength, signalList, false);
                }
                break;
            case 2: // WCDMA
                if (this.updateCount == 0 || !((CellInfoWcdma) info).getCellSignalStrength().equals(this.signalStrength)) {
                    this.updateCount++;
                    this.signalStrength = ((CellInfoWcdma) info).getCellSignalStrength();
                    SdkGlobals.listener.signalRecorder.writeWcdmaSignal((CellSignalStrengthWcdma) this.signalStrength, signalList, false);
                }
                break;
            case 3: // LTE
                if (this.updateCount == 0 || !((CellInfoLte) info).getCellSignalStrength().equals(this.signalStrength)) {
                    this.updateCount++;
                    this.signalStrength = ((CellInfoLte) info).getCellSignalStrength();
                    SdkGlobals.listener.signalRecorder.writeLteSignal((CellSignalStrengthLte) this.signalStrength, signalList, false);
                }
                break;
            case 4: // NR
                // CellInfoNr exists only from API 29, so type 4 writes nothing on older devices.
                if (sdkVersion >= 29) {
                    if (this.updateCount == 0 || !((CellInfoNr) info).getCellSignalStrength().equals(this.signalStrength)) {
                        this.updateCount++;
                        this.signalStrength = ((CellInfoNr) info).getCellSignalStrength();
                        SdkGlobals.listener.signalRecorder.writeNrSignal((CellSignalStrengthNr) this.signalStrength, signalList, false);
                    }
                }
                break;
        }
        // Runs on every call, whether or not a reading was written, including when type is still
        // -1 and no case matches.
        this.signalList.fixLength();
    }

    /**
     * Requires signalList to be non-null, meaning addSignal or an earlier snapshot has run, since
     * fixLength is called on it.
     */
    public RegisteredCellHolder snapshot() {

        RegisteredCellHolder snapshot = new RegisteredCellHolder();
        snapshot.type = type;
        snapshot.mcc = mcc;
        snapshot.mnc = mnc;
        snapshot.area = area;
        snapshot.cellId = cellId;
        snapshot.channel = channel;
        snapshot.pscPci = pscPci;
        snapshot.bandwidth = bandwidth;

        // The copy takes the current list by reference, and this holder switches to a new list
        // below so the two never write to the same one.
        snapshot.signalList = signalList;
        snapshot.signalList.fixLength();

        snapshot.active = true;

        this.signalList = BinaryWriter.obtain();
        this.signalList.startTag((short) 0);
        // The zero count makes the next addSignal write even a repeated reading.
        this.updateCount = 0;
        return snapshot;
    }

    /**
     * Same as snapshot but marks the copy inactive; this holder keeps its own active flag.
     */
    public RegisteredCellHolder snapshotInactive() {

        RegisteredCellHolder snapshot = new RegisteredCellHolder();
        snapshot.type = type;
        snapshot.mcc = mcc;
        snapshot.mnc = mnc;
        snapshot.area = area;
        snapshot.cellId = cellId;
        snapshot.channel = channel;
        snapshot.pscPci = pscPci;
        snapshot.bandwidth = bandwidth;

        snapshot.signalList = signalList;
        snapshot.signalList.fixLength();

        snapshot.active = false;

        this.signalList = BinaryWriter.obtain();
        this.signalList.startTag((short) 0);
        this.updateCount = 0;
        return snapshot;
    }

    void onHandover(CellInfo info) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // A null info is ignored before any state is touched.
        if (info == null) {
            return;
        }
        // The existing list gets writeTag and the count resets, so the new cell's first reading is
        // always written and gets a fresh 21-reading budget in the same list.
        if (this.signalList != null) {
            this.signalList.writeTag();
            this.updateCount = 0;
        }

        if (info instanceof CellInfoGsm) {
            CellIdentityGsm gsm = ((CellInfoGsm) info).getCellIdentity();
            Logger.log("VigoRegisteredCellHolder", "handover on GSM: ".concat(gsm.toString()));
            this.type = 1;
            int mcc_local;
            int mnc_local;
            // Before API 28 the int getters are used; later the strings are parsed, so "001"
            // becomes 1 and a null or non-numeric string gives Integer.MAX_VALUE.
            if (sdkVersion < 28) {
                mcc_local = gsm.getMcc();
                mnc_local = gsm.getMnc();
            } else {
                try {
                    mcc_local = gsm.getMccString() != null ? Integer.parseInt(gsm.getMccString()) : Integer.MAX_VALUE;
                    mnc_local = gsm.getMncString() != null ? Integer.parseInt(gsm.getMncString()) : Integer.MAX_VALUE;
                } catch (NumberFormatException ex) {
                    mcc_local = Integer.MAX_VALUE;
                    mnc_local = Integer.MAX_VALUE;
                }
            }
            // Fields a branch does not set, such as pscPci and bandwidth for GSM or channel below
            // API 24, keep the previous cell's values.
            this.mcc = mcc_local;
            this.mnc = mnc_local;
            this.area = gsm.getLac();
            this.cellId = gsm.getCid();
            if (Build.VERSION.SDK_INT >= 24) {
                this.channel = gsm.getArfcn();
            }
            // type is set before addSignal runs, so its cast matches this info.
            addSignal(info);
        } else if (info instanceof CellInfoWcdma) {
            CellIdentityWcdma wcdma = ((CellInfoWcdma) info).getCellIdentity();
            Logger.log("VigoRegisteredCellHolder", "handover on WCDMA: ".concat(wcdma.toString()));
            this.type = 2;
            int mcc_local;
            int mnc_local;
            if (sdkVersion < 28) {
                mcc_local = wcdma.getMcc();
                mnc_local = wcdma.getMnc();
            } else {
                try {
                    mcc_local = wcdma.getMccString() != null ? Integer.parseInt(wcdma.getMccString()) : Integer.MAX_VALUE;
                    mnc_local = wcdma.getMncString() != null ? Integer.parseInt(wcdma.getMncString()) : Integer.MAX_VALUE;
                } catch (NumberFormatException ex) {
                    mcc_local = Integer.MAX_VALUE;
                    mnc_local = Integer.MAX_VALUE;
                }
            }
            this.mcc = mcc_local;
            this.mnc = mnc_local;
            this.area = wcdma.getLac();
            this.cellId = wcdma.getCid();
            if (Build.VERSION.SDK_INT >= 24) {
                this.channel = wcdma.getUarfcn();
                this.pscPci = (short) wcdma.getPsc();
            }
            addSignal(info);
        } else if (info instanceof CellInfoLte) {
            CellIdentityLte lte = ((CellInfoLte) info).getCellIdentity();
            Logger.log("VigoRegisteredCellHolder", "handover on LTE: ".concat(lte.toString()));
            this.type = 3;
            int mcc_local;
            int mnc_local;
            if (sdkVersion < 28) {
                mcc_local = lte.getMcc();
                mnc_local = lte.getMnc();
            } else {
                try {
                    mcc_local = lte.getMccString() != null ? Integer.parseInt(lte.getMccString()) : Integer.MAX_VALUE;
                    mnc_local = lte.getMncString() != null ? Integer.parseInt(lte.getMncString()) : Integer.MAX_VALUE;
                } catch (NumberFormatException ex) {
                    mcc_local = Integer.MAX_VALUE;
                    mnc_local = Integer.MAX_VALUE;
                }
            }
            this.mcc = mcc_local;
            this.mnc = mnc_local;
            this.area = lte.getTac();
            this.cellId = lte.getCi();
            if (Build.VERSION.SDK_INT >= 24) {
                this.channel = lte.getEarfcn();
                this.pscPci = (short) lte.getPci();
                // Bandwidth needs API 28 on top of the API 24 guard.
                if (Build.VERSION.SDK_INT >= 28) {
                    this.bandwidth = lte.getBandwidth();
                }
            }
            addSignal(info);
        } else if (sdkVersion >= 29) {
            if (info instanceof CellInfoNr) {
                // getCellIdentity on CellInfoNr returns the base CellIdentity, hence the cast.
                CellIdentityNr nr = (CellIdentityNr) ((CellInfoNr) info).getCellIdentity();
                Logger.log("VigoRegisteredCellHolder", "handover on NR: ".concat(nr.toString()));
                this.type = 4;
                // Integer.valueOf throws NumberFormatException for a null string too, so a missing
                // MCC or MNC also becomes Integer.MAX_VALUE.
                try {
                    this.mcc = Integer.valueOf(nr.getMccString());
                    this.mnc = Integer.valueOf(nr.getMncString());
                } catch (NumberFormatException ex) {
                    this.mcc = Integer.MAX_VALUE;
                    this.mnc = Integer.MAX_VALUE;
                }
                this.area = nr.getTac();
                this.cellId = nr.getNci();
                this.channel = nr.getNrarfcn();
                this.pscPci = (short) nr.getPci();
                addSignal(info);
            }
        }
    }

    /**
     * Returns true when info is another technology or differs in MCC, MNC, area code or cell id;
     * channel, PSC/PCI and bandwidth are not compared. For example, a held LTE cell and an LTE
     * info with the same codes but another CI give true.
     */
    @TargetApi(18)
    boolean hasChanged(CellInfo info) {
        if (info instanceof CellInfoGsm) {
            CellIdentityGsm cell = ((CellInfoGsm) info).getCellIdentity();
            // These compare the int getters directly, whatever the API level.
            return this.type != 1 || cell.getMcc() != this.mcc
                    || cell.getMnc() != this.mnc
                    || cell.getLac() != this.area
                    || cell.getCid() != this.cellId
                    ;
        } else if (info instanceof CellInfoWcdma) {
            CellIdentityWcdma cell = ((CellInfoWcdma) info).getCellIdentity();
            return this.type != 2 || cell.getMcc() != this.mcc
                    || cell.getMnc() != this.mnc
                    || cell.getLac() != this.area
                    || cell.getCid() != this.cellId
                    ;
        } else if (info instanceof CellInfoLte) {
            CellIdentityLte cell = ((CellInfoLte) info).getCellIdentity();
            return this.type != 3 || cell.getMcc() != this.mcc
                    || cell.getMnc() != this.mnc
                    || cell.getTac() != this.area
                    || cell.getCi() != this.cellId
                    ;
        } else if (Build.VERSION.SDK_INT >= 29 && info instanceof CellInfoNr) {
            CellIdentityNr cell = (CellIdentityNr) ((CellInfoNr) info).getCellIdentity();
            // Parsed the same way as in onHandover, so an unreadable code compares equal to a
            // stored Integer.MAX_VALUE.
            int mcc_local;
            int mnc_local;
            try {
                mcc_local = Integer.valueOf(cell.getMccString());
                mnc_local = Integer.valueOf(cell.getMncString());
            } catch (NumberFormatException ex) {
                mcc_local = Integer.MAX_VALUE;
                mnc_local = Integer.MAX_VALUE;
            }
            return this.type != 4 || mcc_local != this.mcc
                    || mnc_local != this.mnc
                    || cell.getTac() != this.area
                    || cell.getNci() != this.cellId
                    ;
        }
        // Unknown types, and NR below API 29, are reported as unchanged.
        return false;
    }

    @Override
    public String toString() {
        return "VigoRegisteredCellHolder{" +
                "type=" + type +
                ", mcc=" + mcc +
                ", mnc=" + mnc +
                ", area=" + area +
                ", cellId=" + cellId +
                ", rfcn=" + this.channel +
                ", pscPci=" + pscPci +
                ", bandwidth=" + bandwidth +
                ", isActive=" + active +
                ", signalList=" + signalList +
                '}';
    }

}
