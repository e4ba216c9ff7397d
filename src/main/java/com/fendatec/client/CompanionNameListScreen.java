/*
 * Client screen for editing the companion name pool kept in CompanionNameGenerator. It lets the
 * player add names, filter them by search text, star favorites, delete names that are not
 * favorites, switch the spawn mode and reset to defaults. Each action changes the generator first
 * and then calls refreshList. refreshList re-reads the sorted names, applies the search filter and
 * rebuilds the scrolling NameList. render and renderBackground share a flag so the background is
 * drawn at most once per frame.
 */
package com.fendatec.client;

import com.fendatec.util.CompanionNameGenerator;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CompanionNameListScreen extends Screen {
    private final Screen previousScreen;
    /**
     * Set by renderBackground and cleared when render finishes, so further background requests
     * within the same frame are ignored.
     */
    private boolean backgroundSubmitted;
    private NameList list;
    private EditBox nameInput;
    private EditBox searchBar;

    public CompanionNameListScreen(Screen previousScreen) {
        super(Component.literal("§b✎ Companion Names Setting"));
        this.previousScreen = previousScreen;
    }

    @Override
    protected void init() {
        nameInput = new EditBox(this.font, 20, 60, 100, 20, Component.literal("Name"));
        this.addRenderableWidget(nameInput);

        this.addRenderableWidget(Button.builder(Component.literal("§b+ Add New Name"), (button) -> {
            // Trimming means whitespace-only input counts as empty, and empty input is ignored.
            String newName = nameInput.getValue().trim();
            if (!newName.isEmpty()) {
                CompanionNameGenerator.addName(newName);
                nameInput.setValue("");
                // The list keeps its old offset while it is rebuilt, then jumps to the bottom of
                // the scroll range.
                refreshList(false);
                this.list.setScrollAmount(this.list.maxScrollAmount());
            }
        }).bounds(20, 85, 100, 20).build());

        searchBar = new EditBox(this.font, 20, 115, 100, 20, Component.literal("Search..."));
        // Every edit of the search text re-filters the list and scrolls back to the top.
        searchBar.setResponder(s -> refreshList(true));
        this.addRenderableWidget(searchBar);

        // The label is computed from the generator's current mode at init. The click handler
        // toggles the mode and then reads it back, so the label follows the stored mode rather
        // than flipping on its own.
        String modeText = CompanionNameGenerator.isSpawnOnlyFavorites() ? "§e★ Favs Only" : "§a● All Names";
        this.addRenderableWidget(Button.builder(Component.literal(modeText), (button) -> {
            CompanionNameGenerator.toggleSpawnMode();
            String newMode = CompanionNameGenerator.isSpawnOnlyFavorites() ? "§e★ Favs Only" : "§a● All Names";
            button.setMessage(Component.literal(newMode));
        }).bounds(20, 154, 100, 20).build());

        this.list = new NameList();
        this.addRenderableWidget(list);

        this.addRenderableWidget(Button.builder(Component.literal("§aReset to Default"), (button) -> {
            CompanionNameGenerator.resetToDefault();
            // The reset list is still filtered by the current search text, and the scroll returns
            // to the top.
            refreshList(true);
        }).bounds(this.width / 2 - 105, this.height - 30, 100, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal("§eDone"), (button) -> {
            this.minecraft.setScreen(previousScreen);
        }).bounds(this.width / 2 + 5, this.height - 30, 100, 20).build());
    }

    private void refreshList(boolean resetScroll) {
        // Matching is a case-insensitive substring test, and an empty search keeps every name. For
        // example, "an" keeps both "Anna" and "Dan".
        String filter = searchBar.getValue().toLowerCase();
        List<String> filtered = CompanionNameGenerator.getSortedNames().stream()
                .filter(name -> name.toLowerCase().contains(filter))
                .collect(Collectors.toList());
        list.updateEntries(filtered, resetScroll);
    }

    // Draw the background only once per frame
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Only the first request in a frame draws. The flag stays set until render's finally block
        // clears it.
        if (!backgroundSubmitted) {
            backgroundSubmitted = true;
            super.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        try {
            super.render(guiGraphics, mouseX, mouseY, partialTick);
            guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 20, 0xFFFFFFFF);
            guiGraphics.drawString(this.font, "New Name:", 20, 48, 0xFFFFFFFF, true);
            guiGraphics.drawString(this.font, "Search:", 20, 106, 0xFFAAAAAA, true);
            guiGraphics.drawString(this.font, "Gacha Pool:", 20, 142, 0xFFFFFFFF, true);
        } finally {
            // This runs in finally so that an exception during drawing cannot leave the background
            // suppressed for later frames.
            backgroundSubmitted = false;
        }
    }

    class NameList extends ObjectSelectionList<NameList.Entry> {
        public NameList() {
            // The list is the screen width minus 150 and the screen height minus 80, starts at y
            // 40 and has 24-pixel rows. setX(140) moves it right of the 20-to-120 control column.
            super(CompanionNameListScreen.this.minecraft, CompanionNameListScreen.this.width - 150, CompanionNameListScreen.this.height - 80, 40, 24);
            this.setX(140);
            updateEntries(CompanionNameGenerator.getSortedNames(), true);
        }

        public void updateEntries(List<String> names, boolean resetScroll) {
            // The offset is captured before clearEntries so a rebuild caused by a star or delete
            // click can put the view back where it was.
            double currentScroll = this.scrollAmount();
            this.clearEntries();
            for (String name : names) {
                this.addEntry(new Entry(name));
            }
            if (resetScroll) this.setScrollAmount(0);
            else this.setScrollAmount(currentScroll);
        }

        class Entry extends ObjectSelectionList.Entry<Entry> {
            private final String name;
            private final Button deleteButton;
            private final Button starButton;

            public Entry(String name) {
                this.name = name;
                // Favorite status is read once, when the row is built. The star label and the
                // delete button's active state stay correct only because every toggle rebuilds all
                // rows through refreshList.
                boolean isFav = CompanionNameGenerator.isFavorite(name);

                // The label is "★" for a favorite and "☆" otherwise.
                this.starButton = Button.builder(Component.literal(isFav ? "§e★" : "§8☆"), (b) -> {
                    CompanionNameGenerator.toggleFavorite(name);
                    refreshList(false);
                }).bounds(0, 0, 20, 20).build();

                this.deleteButton = Button.builder(Component.literal("§c✕"), (b) -> {
                    // The favorite check is repeated at click time, so a favorite is never removed
                    // even if the button's active state were stale.
                    if (!CompanionNameGenerator.isFavorite(name)) {
                        CompanionNameGenerator.removeName(name);
                        refreshList(false);
                    }
                }).bounds(0, 0, 20, 20).build();

                this.deleteButton.active = !isFav;
            }

            @Override
            public void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean isHovered, float partialTick) {
                guiGraphics.drawString(CompanionNameListScreen.this.font, name, left + 5, top + 6, 0xFFFFFFFF, true);
                // The buttons are built at 0,0 and repositioned on every frame because rows move
                // as the list scrolls. The star sits 48 pixels and the delete button 25 pixels
                // from the row's right edge.
                this.starButton.setX(left + width - 48);
                this.starButton.setY(top);
                this.starButton.render(guiGraphics, mouseX, mouseY, partialTick);
                this.deleteButton.setX(left + width - 25);
                this.deleteButton.setY(top);
                this.deleteButton.render(guiGraphics, mouseX, mouseY, partialTick);
            }

            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int button) {
                // The star button gets the click first, and the delete button is tried only if the
                // star did not consume it.
                if (this.starButton.mouseClicked(mouseX, mouseY, button)) return true;
                return this.deleteButton.mouseClicked(mouseX, mouseY, button);
            }

            @Override
            public Component getNarration() {
                return Component.literal(name);
            }
        }
    }
}
