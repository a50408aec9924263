/*
 * Stores the player's money, xp, level and xp to the next level, the hint flag, eight level-unlock
 * flags and one bought flag per shop item as space-separated integers in the local file save.data.
 * load reads them back in the same order. Booleans are written as 1 or 0. When no save file can be
 * opened, load writes one from the current values instead.
 */
package com.beldeto.killerjack.Game;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class SaveLoadManager {

    Game game;

    public SaveLoadManager(Game game) {
        this.game = game;
    }

    public void save() {

        FileOutputStream out = game.getFileIOSystem().openLocalFileOutput("save.data");
        Writer writer = new PrintWriter(out);

        try {
            // The order here must match load exactly; the file holds no keys or counts, so each
            // value is matched to its field only by its position.
            writer.write(String.valueOf(game.entityManager.playerEntity.inventory.money) + " ");
            writer.write(String.valueOf(game.entityManager.playerEntity.stats.xp) + " ");
            writer.write(String.valueOf(game.entityManager.playerEntity.stats.level) + " ");
            writer.write(String.valueOf(game.entityManager.playerEntity.stats.xpToNextLevel) + " ");
            writer.write(String.valueOf(game.fingerHintManager.showHints ? 1 : 0) + " ");

            // Exactly eight level flags are written and read, so levelUnlocked must hold at least
            // eight entries.
            for (int i = 0; i < 8; i++) {
                writer.write(String.valueOf(game.levelMenuManager.levelUnlocked[i] ? 1 : 0) + " ");
            }

            // The number of shop flags follows the current shop size and is not stored, so on
            // loading each flag goes to whichever item sits at that index.
            for (int i = 0; i < game.shopMenuScreenManager.scrollView.scrollItems.size(); i++) {
                writer.write(String.valueOf(game.shopMenuScreenManager.scrollView.scrollItems.get(i).bought ? 1 : 0) + " ");
            }

            writer.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load() {

        FileInputStream in = game.getFileIOSystem().openLocalFileInput("save.data");

        if (in != null) {

            Scanner scanner = new Scanner(in);

            // A save that ends early, such as one written before the shop had as many items, or
            // that holds a non-integer stops the load there; the values after it keep theirs.
            try {
                game.entityManager.playerEntity.inventory.money = scanner.nextInt();
                game.entityManager.playerEntity.stats.xp = scanner.nextInt();
                game.entityManager.playerEntity.stats.level = scanner.nextInt();
                game.entityManager.playerEntity.stats.xpToNextLevel = scanner.nextInt();
                // Any value other than 1 reads as false, here and for the level and shop flags
                // below.
                game.fingerHintManager.showHints = scanner.nextInt() == 1;

                for (int i = 0; i < 8; i++) {
                    int val = scanner.nextInt();
                    if (val == 1) {
                        game.levelMenuManager.levelUnlocked[i] = true;
                    } else {
                        game.levelMenuManager.levelUnlocked[i] = false;
                    }
                }

                // If the shop now has fewer items than when the file was written, the values left
                // over after its last item are never read.
                for (int i = 0; i < game.shopMenuScreenManager.scrollView.scrollItems.size(); i++) {
                    int val = scanner.nextInt();
                    if (val == 1) {
                        game.shopMenuScreenManager.scrollView.scrollItems.get(i).bought = true;
                    } else {
                        game.shopMenuScreenManager.scrollView.scrollItems.get(i).bought = false;
                    }
                }
            } catch (NoSuchElementException e) {
                // Scanner throws InputMismatchException for a non-integer, and that is a
                // NoSuchElementException, so this one catch covers both the early end and a bad
                // value.
                e.printStackTrace();
            }

            try {
                in.close();
                scanner.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A missing file leaves the current values in place and writes them out as the first
            // save.
            save();
        }
    }
}
