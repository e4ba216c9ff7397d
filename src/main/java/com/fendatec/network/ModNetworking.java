/*
 * Registers the five custom payloads with their codecs and handlers under one protocol version.
 * Combat toggles travel both ways, spawn and tab-switch requests go to the server, and effect and
 * state syncs go to the client.
 */
package com.fendatec.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ModNetworking {
    public static void register(RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("1.0.0");

        // Bi-directional
        registrar.playBidirectional(
                CombatTogglePayload.TYPE,
                CombatTogglePayload.CODEC,
                CombatTogglePayload::handle,
                CombatTogglePayload::handle);

        // Client -> Server
        registrar.playToServer(
                SpawnCompanionPayload.TYPE,
                SpawnCompanionPayload.CODEC,
                SpawnCompanionPayload::handle);

        registrar.playToServer(
                SwitchTabPayload.TYPE,
                SwitchTabPayload.CODEC,
                SwitchTabPayload::handle);

        // Server -> Client
        registrar.playToClient(
                EffectSyncPayload.TYPE,
                EffectSyncPayload.CODEC,
                EffectSyncPayload::handle);

        registrar.playToClient(
                SyncCompanionStatePayload.TYPE,
                SyncCompanionStatePayload.CODEC,
                SyncCompanionStatePayload::handle);
    }
}
