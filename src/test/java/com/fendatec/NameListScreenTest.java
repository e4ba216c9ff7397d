/*
 * Drives the name pool screen with clicks and typing, and reads the results back from
 * CompanionNameGenerator. A name is added, blank input is rejected, and the search box filters
 * rows. A starred name survives its delete button until it is unstarred. The spawn-only-favourites
 * switch is also tested, and it must keep its value through Reset to Default, which brings the
 * pool back to 20 names.
 */
package com.fendatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendatec.client.CompanionNameListScreen;
import com.fendatec.util.CompanionNameGenerator;

import java.util.List;

import net.minecraft.client.gui.components.ObjectSelectionList;

import org.junit.jupiter.api.Test;

/** Job 13: the name pool's screen. */
class NameListScreenTest extends GameTestBase {
    private ObjectSelectionList<?> list() {
        // Finds the list widget among the screen's children; it throws if the screen has none.
        return (ObjectSelectionList<?>) host.client.screen.children().stream().filter(ObjectSelectionList.class::isInstance).findFirst().orElseThrow();
    }

    /** Clicks a button of the first row: its star at 38 and its delete at 15 px left of the row's right end. */
    private void clickFirstRow(int fromRight) {
        // A frame is rendered first, so the list has its current size and rows before positions
        // are read from it.
        host.client.renderFrame();
        ObjectSelectionList<?> list = list();
        // Rows are centred in the list, so the row's right end is the centre plus half the row
        // width, minus 2. For example, with x = 0, width 427 and row width 220, this gives 213 +
        // 110 - 2 = 321, so the star is at 283 and delete at 306.
        int right = list.getX() + list.getWidth() / 2 + list.getRowWidth() / 2 - 2;
        host.client.click(right - fromRight, list.getY() + 14, 0);
    }

    @Test
    void namesAreAddedSearchedStarredDeletedAndReset() {
        host.client.setScreen(new CompanionNameListScreen(null));
        // The click focuses the text field at that point so the typed text goes into it.
        host.client.click(70, 70, 0);
        host.client.type("Zed");
        press("Add New Name");
        host.client.type("   ");
        press("Add New Name");
        List<String> names = CompanionNameGenerator.getSortedNames();
        assertEquals("Zed", names.get(names.size() - 1));
        // 21 is one more than the 20 names the pool has after Reset to Default. The input of only
        // spaces added nothing, and Zed sorts last.
        assertEquals(21, names.size());

        host.client.click(70, 125, 0);
        // Typing lower-case zed still leaves exactly the one row for Zed.
        host.client.type("zed");
        assertEquals(1, list().children().size());
        clickFirstRow(38);
        assertTrue(CompanionNameGenerator.isFavorite("Zed"));
        clickFirstRow(15);
        // While Zed is a favourite its delete button does nothing; after the star is clicked again
        // the delete removes it.
        assertTrue(CompanionNameGenerator.getSortedNames().contains("Zed"));
        clickFirstRow(38);
        clickFirstRow(15);
        assertFalse(CompanionNameGenerator.getSortedNames().contains("Zed"));

        press("All Names");
        assertTrue(CompanionNameGenerator.isSpawnOnlyFavorites());
        press("Reset to Default");
        // Reset to Default leaves spawn-only-favourites on, and the button then reads Favs Only.
        assertTrue(CompanionNameGenerator.isSpawnOnlyFavorites());
        widget("Favs Only");
        assertEquals(20, CompanionNameGenerator.getSortedNames().size());
    }
}
