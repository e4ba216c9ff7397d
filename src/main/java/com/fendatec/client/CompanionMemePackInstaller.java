/*
 * Copies a zip bundled in the mod jar into the game's resourcepacks folder when no file of that
 * name is there yet, and otherwise leaves the folder untouched. A resource missing from the jar is
 * logged as an error.
 */
package com.fendatec.client;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

public final class CompanionMemePackInstaller {
	private static final Logger LOGGER = LogUtils.getLogger();
	private static final String PACK_FILE_NAME = "Companion_Meme_Pack.zip";
	private static final String BUNDLED_RESOURCE_PATH = "/" + PACK_FILE_NAME;

	private CompanionMemePackInstaller() {
	}

	public static void installIfMissing() {
		Path resourcePackDirectory = FMLPaths.GAMEDIR.get().resolve("resourcepacks");
		Path targetPack = resourcePackDirectory.resolve(PACK_FILE_NAME);

		// An existing pack is never overwritten, so a player's changes to it survive later starts.
		if (Files.exists(targetPack)) {
			return;
		}

		try {
			Files.createDirectories(resourcePackDirectory);

			try (InputStream input = CompanionMemePackInstaller.class.getResourceAsStream(BUNDLED_RESOURCE_PATH)) {
				if (input == null) {
					LOGGER.error("Bundled resource pack {} is missing from the mod jar.", PACK_FILE_NAME);
					return;
				}

				// Without copy options this throws FileAlreadyExistsException if the file appears
				// between the existence check and the copy; the catch below handles that case.
				Files.copy(input, targetPack);
				LOGGER.info("Installed bundled resource-pack template at {}", targetPack);
			}
		} catch (IOException exception) {
			// A pack that appeared meanwhile is kept; a partly written one is removed, so the next
			// start installs it again. The failure is only logged if the pack does not exist.
			if (!(exception instanceof FileAlreadyExistsException)) {
				targetPack.toFile().delete();
			}
			if (!Files.exists(targetPack)) {
				LOGGER.error("Could not install bundled resource-pack template at {}", targetPack, exception);
			}
		}
	}
}
