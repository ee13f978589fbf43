/*
 * Carries one batch of stats events, together with the sending client's global id, platform,
 * client name and device UTC timestamp.
 */
package com.cyronix.api.stats.eventconsumer.statsevent;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class BatchStatsEvents {

    String globalId;
    ClientPlatform clientPlatform;
    ClientName clientName;
    Long deviceTimestampUtc;
    List<StatsEvent> batch;
}
