/*
 * Tracks at most two registered cells, a primary and a secondary, across successive cell info
 * lists and turns each update into a list of snapshots describing what changed. updateCells runs
 * processCellInfos under the object lock and passes any non-empty result to
 * SdkGlobals.listener.reportCellsChanged; getCells takes the same lock to return the current
 * snapshots. A held cell that no longer matches, as judged by hasChanged, is reported with
 * snapshotInactive() before its holder is reused through onHandover(). A matching cell only
 * receives addSignal().
 */
package vigo.sdk;

import android.telephony.CellInfo;

import java.util.ArrayList;
import java.util.List;

class CellInfoTracker {
    private RegisteredCellHolder primaryCell = null;
    private RegisteredCellHolder secondaryCell = null;

    /**
     * Returns the snapshots to report. Updates that only refresh signals on unchanged cells return
     * an empty list.
     */
    private List<RegisteredCellHolder> processCellInfos(List<CellInfo> cells) {

        for(CellInfo cellInfo : cells) {
        }

        boolean success = false;
        List<RegisteredCellHolder> updatedCells = new ArrayList<RegisteredCellHolder>();
        // With more than two cells nothing is changed or reported.
        if(cells.size() > 2) {
            // only up to two cells are tracked
            return updatedCells;
        } else if(cells.size() == 0) {
            // An empty list ends both held cells: each is reported inactive and cleared, so
            // holding A and B yields two inactive snapshots.
            if(this.primaryCell != null) {
                updatedCells.add(this.primaryCell.snapshotInactive());
                this.primaryCell = null;
            }
            if(this.secondaryCell != null) {
                updatedCells.add(this.secondaryCell.snapshotInactive());
                this.secondaryCell = null;
            }
            return updatedCells;
        }
        if(cells.size() == 1) {
            CellInfo cell0 = cells.get(0);
            // First sighting: a new holder is created for the cell and reported.
            if(this.primaryCell == null) {
                success = true;
                this.primaryCell = new RegisteredCellHolder();
                this.primaryCell.onHandover(cell0);
                updatedCells.add(this.primaryCell.snapshot());
            } else {
                if(this.primaryCell.hasChanged(cell0)) {
                    // insert handover event for primary
                    updatedCells.add(this.primaryCell.snapshotInactive());
                    if(this.secondaryCell == null) {
                        this.primaryCell.onHandover(cell0);
                        updatedCells.add(this.primaryCell.snapshot());
                    } else {
                        // switch secondary to primary
                        this.primaryCell = this.secondaryCell;
                        this.secondaryCell = null;
                        // Example: holding A as primary and B as secondary, the list [B] reports A
                        // inactive, promotes B with a signal update and reports B. The list [C]
                        // reports A inactive, then B inactive, before the promoted holder takes C
                        // and is reported.
                        if(!this.primaryCell.hasChanged(cell0)) {
                            this.primaryCell.addSignal(cell0);
                        } else {
                            updatedCells.add(this.primaryCell.snapshotInactive());
                            this.primaryCell.onHandover(cell0);
                        }
                        updatedCells.add(this.primaryCell.snapshot());
                    }
                    success = true;

                } else {
                    // Same primary: the signal is refreshed, and something is reported only if a
                    // secondary was held and has now disappeared.
                    this.primaryCell.addSignal(cell0);
                    // secondary cell is gone
                    if(this.secondaryCell != null) {
                        updatedCells.add(this.primaryCell.snapshot());
                        updatedCells.add(this.secondaryCell.snapshotInactive());
                        this.secondaryCell = null;
                        success = true;
                    }
                }
            }
        }
        // Both cells are matched against both holders, so the same two cells listed in swapped
        // order never trigger a handover.
        if(cells.size() == 2) {
            CellInfo cell0 = cells.get(0);
            CellInfo cell1 = cells.get(1);
            if(this.primaryCell == null) {
                success = true;
                this.primaryCell = new RegisteredCellHolder();
                this.primaryCell.onHandover(cell0);
                this.secondaryCell = new RegisteredCellHolder();
                this.secondaryCell.onHandover(cell1);
                updatedCells.add(this.primaryCell.snapshot());
                updatedCells.add(this.secondaryCell.snapshot());
            } else {
                if(this.primaryCell.hasChanged(cell0)) {
                    if(this.primaryCell.hasChanged(cell1)) {
                        // neither cell matches the primary one: insert handover event for primary
                        updatedCells.add(this.primaryCell.snapshotInactive());
                        if(this.secondaryCell == null) {
                            this.primaryCell.onHandover(cell0);
                            updatedCells.add(this.primaryCell.snapshot());
                            this.secondaryCell = new RegisteredCellHolder();
                            this.secondaryCell.onHandover(cell1);
                            updatedCells.add(this.secondaryCell.snapshot());
                        } else {
                            // If the secondary matches neither cell in this branch, the primary
                            // takes cell0 and the secondary is checked against cell1. If the
                            // secondary matches cell0, it keeps its role and the primary takes
                            // cell1.
                            if(this.secondaryCell.hasChanged(cell0)) {
                                this.primaryCell.onHandover(cell0);
                                updatedCells.add(this.primaryCell.snapshot());
                                if(this.secondaryCell.hasChanged(cell1)) {
                                    updatedCells.add(this.secondaryCell.snapshotInactive());
                                    this.secondaryCell.onHandover(cell1);
                                } else {
                                    this.secondaryCell.addSignal(cell1);
                                }
                            } else {
                                this.primaryCell.onHandover(cell1);
                                updatedCells.add(this.primaryCell.snapshot());
                                this.secondaryCell.addSignal(cell0);

                            }
                            updatedCells.add(this.secondaryCell.snapshot());
                        }
                        success = true;

                    } else { // second cell matches the primary one
                        // insert signal info for primary
                        this.primaryCell.addSignal(cell1);
                        if(this.secondaryCell == null) {
                            this.secondaryCell = new RegisteredCellHolder();
                            this.secondaryCell.onHandover(cell0);
                            updatedCells.add(this.primaryCell.snapshot());
                            updatedCells.add(this.secondaryCell.snapshot());
                            success = true;
                        } else {
                            // A changed secondary is reported inactive, then reused for cell0. An
                            // unchanged one only gets a signal update and nothing is reported.
                            if(this.secondaryCell.hasChanged(cell0)) {
                                updatedCells.add(this.primaryCell.snapshot());
                                updatedCells.add(this.secondaryCell.snapshotInactive());
                                this.secondaryCell.onHandover(cell0);
                                updatedCells.add(this.secondaryCell.snapshot());
                                success = true;
                            } else {
                                this.secondaryCell.addSignal(cell0);
                            }
                        }
                    }

                } else { // primary not changed
                    // insert signal info event for primary
                    this.primaryCell.addSignal(cell0);
                    // A secondary appearing next to the unchanged primary is the only thing
                    // reported here.
                    if(this.secondaryCell == null) {
                        this.secondaryCell = new RegisteredCellHolder();
                        this.secondaryCell.onHandover(cell1);
                        updatedCells.add(this.secondaryCell.snapshot());
                        success = true;
                    } else {
                        if(this.secondaryCell.hasChanged(cell1)) {
                            updatedCells.add(this.secondaryCell.snapshotInactive());
                            this.secondaryCell.onHandover(cell1);
                            updatedCells.add(this.secondaryCell.snapshot());
                            success = true;
                        } else {
                            this.secondaryCell.addSignal(cell1);
                        }
                    }
                }
            }
        }

        // success is set only on branches that add snapshots, so signal-only updates report
        // nothing.
        if(success)
            return updatedCells;
        return new ArrayList<RegisteredCellHolder>();
    }

    /**
     * Primary first. Testing the secondary first is sufficient because processCellInfos never
     * leaves a secondary without a primary.
     */
    synchronized List<RegisteredCellHolder> getCells() {
        List<RegisteredCellHolder> cells = new ArrayList<RegisteredCellHolder>();
        if(this.secondaryCell != null) {
            cells.add(this.primaryCell.snapshot());
            cells.add(this.secondaryCell.snapshot());
        } else if (this.primaryCell != null) {
            cells.add(this.primaryCell.snapshot());
        }
        return cells;
    }

    void updateCells(List<CellInfo> cellInfos) {
        synchronized (this) {
            // The listener is called while the lock is still held, so getCells calls from other
            // threads wait until reporting finishes.
            List<RegisteredCellHolder> updatedCells = processCellInfos(cellInfos);
            if (!updatedCells.isEmpty()) {
                SdkGlobals.listener.reportCellsChanged(updatedCells);
            }
        }
    }
}
