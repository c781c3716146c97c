/*
 * Builds and runs a stage's entity population. loadStage and loadEmptyStage read a per-stage text
 * file of hero start and spawn rows, create the hero once, add the spawned entities to SpriteList,
 * and make the hero the camera target placed at Portal's entry point. update sorts SpriteList,
 * copies the target's position and updates entities, while render draws shadows and then paints
 * entities near the screen. Key input and state changes go to the camera target. The static nextId
 * numbers spawned entities and projectiles, and isExitOpen decides from boss flags or the
 * remaining enemies whether the current map's exit is usable.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class StageScene {

    /**
     * Static counter that supplies ids to positive-kind spawns and projectiles. It is shared by
     * all instances, reset to 0 by loadStage but not by loadEmptyStage, and advanced after each
     * such add.
     */
    private static int nextId = 0;

    public PlayerController hero;
    /**
     * Boss-defeated flags read by isExitOpen for maps 4, 6, 12, 22, 33 and 43; nothing in this
     * class sets them true.
     */
    public boolean map4BossDead = false;
    public boolean map6BossDead = false;
    public boolean map12BossDead = false;
    public boolean map22BossDead = false;
    public boolean map33BossDead = false;
    public boolean map43BossDead = false;
    /**
     * Zeroed at the end of both stage loads and not incremented anywhere in this class.
     */
    public int killCount = 0;

    /**
     * Horizontal distance of the focus target from GameMap.cameraX, refreshed by setFocus and
     * update and compared by the two edge checks.
     */
    private int viewOffsetX;
    private int heroStartX;
    private int heroStartY;

    /**
     * One row per spawn line: kind, x, y, extra. It is null when the stage has no file, which
     * makes spawnEntities do nothing and isExitOpen report a closed exit on maps without a fixed
     * rule.
     */
    private int[][] spawnTable;
    /**
     * Position copied from the camera target on setFocus and at the start of each update.
     */
    public int focusX;
    public int focusY;
    /**
     * Entity that receives key input and applyState and whose position drives focusX/Y; null until
     * a stage is loaded, then the hero unless focusOnId switches it.
     */
    private GameObject cameraTarget;

    /**
     * Map data is read first so heroStartX/Y are known if the hero must be created; the hero is
     * built only once and kept across stages. After spawning, the hero becomes the focus and is
     * moved to Portal's entry point, which overrides the file's start position; focusX/Y still
     * hold the pre-move position until the next update.
     */
    public final void loadStage(int stageId) {
        nextId = 0;
        loadMapData(stageId);
        if (this.hero == null) {
            this.hero = new PlayerController((byte)0, -1, heroStartX, heroStartY);
            this.hero.startLevel();
            SpriteList.add(this.hero);
        }

        this.spawnEntities();
        this.setFocus(this.hero);
        this.placeFocus(Portal.entryX, Portal.entryY);
        this.killCount = 0;
    }

    /**
     * Same sequence as loadStage, but nextId is not reset, and a newly created hero starts at 0,0
     * and calls loadSettings instead of startLevel before the portal entry position is applied.
     */
    public final void loadEmptyStage(int stageId) {
        this.loadMapData(stageId);
        if (this.hero == null) {
            this.hero = new PlayerController((byte)0, -1, 0, 0);
            this.hero.loadSettings();
            SpriteList.add(this.hero);
        }

        this.spawnEntities();
        this.setFocus(this.hero);
        this.placeFocus(Portal.entryX, Portal.entryY);
        this.killCount = 0;
    }

    /**
     * Needs cameraTarget set; both callers run it right after setFocus with the hero, which exists
     * by then.
     */
    private void placeFocus(int x, int y) {
        this.cameraTarget.posX = x;
        this.cameraTarget.posY = y;
    }

    /**
     * The hero is built with kind 0, so every other entity is marked dead; removeInactive then
     * purges the marked entries and the NPC images are released.
     */
    public static void resetEntities() {
        int index = 0;

        GameObject entity;
        for(; index < SpriteList.entries.size(); ++index) {
            if ((entity = (GameObject)SpriteList.entries.elementAt(index)).kind != 0) {
                entity.alive = false;
            }
        }

        SpriteList.removeInactive();
        SpriteResources.unloadNpcImages();
    }

    /**
     * Unlike resetEntities, every entry, the hero included, is marked dead, and NPC images stay
     * loaded.
     */
    public static void clearEntityFlags() {
        int index = 0;

        for(GameObject entity; index < SpriteList.entries.size(); ++index) {
            (entity = (GameObject)SpriteList.entries.elementAt(index)).alive = false;
        }

        SpriteList.removeInactive();
    }

    private void loadMapData(int stageId) {
        String text;
        if ((text = TextLoader.instance.readUtf8Text("/game/role/mapR_" + stageId + ".txt")) == null) {
            this.spawnTable = null;
            System.out.println("当前关卡不存在npc");
        } else {
            String[] lines = TextLoader.splitText(text, "\r\n");
            String[] fields = TextLoader.splitText(lines[1], ",");
            this.heroStartX = Integer.parseInt(fields[0]);
            this.heroStartY = Integer.parseInt(fields[1]);
            this.spawnTable = null;
            this.spawnTable = new int[lines.length - 3][4];

            for(int row = 0; row < this.spawnTable.length; ++row) {
                fields = TextLoader.splitText(lines[row + 2], ",");
                this.spawnTable[row][0] = Integer.parseInt(fields[0]);
                this.spawnTable[row][1] = Integer.parseInt(fields[1]);
                this.spawnTable[row][2] = Integer.parseInt(fields[2]);
                this.spawnTable[row][3] = Integer.parseInt(fields[3]);
            }
        }
    }

    /**
     * Creates one entity per spawnTable row, giving it the hero as target where the type takes one
     * and the row's fourth value as its drop or item setting.
     */
    private void spawnEntities() {
        if (this.spawnTable != null) {
            // each row: kind, x, y, extra parameter; negative kinds do not take an id
            for(int index = 0; index < this.spawnTable.length; ++index) {
                GameObject spawned;
                int x;
                int y;
                int extra;
                // Kinds -15 to -10 use their own kind as id, add themselves and continue, so they
                // never consume nextId. Kinds 1-11 and 20-28 share the add and nextId increment
                // after the switch, and any other kind is skipped. Example: rows with kinds 3,
                // -12, 9 after loadStage give ids 0, -12 and 1.
                switch(this.spawnTable[index][0]) {
                    case -15:
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        Monster4 monster4;
                        (monster4 = new Monster4((byte)-15, -15, x, y)).initialize();
                        monster4.setTarget(this.hero);
                        monster4.setDropItemId(extra);
                        SpriteList.add(monster4);
                        continue;
                    case -14:
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        Monster2 monster2;
                        (monster2 = new Monster2((byte)-14, -14, x, y)).load();
                        monster2.setTarget(this.hero);
                        monster2.setItemId(extra);
                        SpriteList.add(monster2);
                        continue;
                    case -13:
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        Monster monster;
                        (monster = new Monster((byte)-13, -13, x, y)).initialize();
                        monster.setTarget(this.hero);
                        monster.setItemId(extra);
                        SpriteList.add(monster);
                        continue;
                    case -12:
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        Enemy ex;
                        (ex = new Enemy((byte)-12, -12, x, y)).load();
                        ex.setTarget(this.hero);
                        ex.setItemId(extra);
                        SpriteList.add(ex);
                        continue;
                    case -11:
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        Monster3 monster3;
                        (monster3 = new Monster3((byte)-11, -11, x, y)).load();
                        monster3.setPlayer(this.hero);
                        monster3.setDropItemId(extra);
                        SpriteList.add(monster3);
                        continue;
                    case -10:
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        Turret enemy2;
                        (enemy2 = new Turret((byte)-10, -10, x, y)).loadStats();
                        enemy2.setTarget(this.hero);
                        enemy2.setPendingItem(extra);
                        SpriteList.add(enemy2);
                        continue;
                    case 1:
                        // Logs the row index before building; every positive-kind case does the
                        // same.
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        Enemy5 mogu;
                        (mogu = new Enemy5((byte)1, nextId, x, y)).init();
                        mogu.setTarget(this.hero);
                        mogu.setDropId(extra);
                        spawned = mogu;
                        break;
                    case 2:
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        Enemy6 enemy6;
                        (enemy6 = new Enemy6((byte)2, nextId, x, y)).load();
                        enemy6.setTarget(this.hero);
                        enemy6.setItem(extra);
                        spawned = enemy6;
                        break;
                    case 3:
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        Monster9 endpointBoss;
                        (endpointBoss = new Monster9((byte)3, nextId, x, y)).init();
                        endpointBoss.setTarget(this.hero);
                        endpointBoss.setDropItemId(extra);
                        spawned = endpointBoss;
                        break;
                    case 4:
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        Enemy4 mushroom;
                        (mushroom = new Enemy4((byte)4, nextId, x, y)).init();
                        mushroom.setTarget(this.hero);
                        mushroom.setItemDrop(extra);
                        spawned = mushroom;
                        break;
                    case 5:
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        Monster8 swordFish;
                        (swordFish = new Monster8((byte)5, nextId, x, y)).load();
                        swordFish.setTarget(this.hero);
                        swordFish.setDropItem(extra);
                        spawned = swordFish;
                        break;
                    case 6:
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        Archer monster7;
                        (monster7 = new Archer((byte)6, nextId, x, y)).load();
                        monster7.setTarget(this.hero);
                        monster7.setItemId(extra);
                        spawned = monster7;
                        break;
                    case 7:
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        Monster6 berserk;
                        (berserk = new Monster6((byte)7, nextId, x, y)).init();
                        berserk.setTarget(this.hero);
                        berserk.setDropItem(extra);
                        spawned = berserk;
                        break;
                    case 8:
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        Enemy3 enemy3;
                        (enemy3 = new Enemy3((byte)8, nextId, x, y)).init();
                        enemy3.setTarget(this.hero);
                        enemy3.setItemId(extra);
                        spawned = enemy3;
                        break;
                    case 9:
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        Monster5 monster5;
                        (monster5 = new Monster5((byte)9, nextId, x, y)).load();
                        monster5.setTarget(this.hero);
                        monster5.setDropItemId(extra);
                        spawned = monster5;
                        break;
                    case 10:
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        Monster10 monster10;
                        (monster10 = new Monster10((byte)10, nextId, x, y)).init();
                        monster10.setTarget(this.hero);
                        monster10.setItemType(extra);
                        spawned = monster10;
                        break;
                    case 11:
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        Enemy7 enemy7;
                        (enemy7 = new Enemy7((byte)11, nextId, x, y)).init();
                        enemy7.setTarget(this.hero);
                        enemy7.setDropItem(extra);
                        spawned = enemy7;
                        break;
                    // Kinds 20, 21, 22, 26, 27 and 28 never read the row's fourth column.
                    case 20:
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        ScrollingSprites scrollingSprites;
                        (scrollingSprites = new ScrollingSprites((byte)20, nextId, x, y)).load();
                        scrollingSprites.setOwner(this.hero);
                        spawned = scrollingSprites;
                        break;
                    case 21:
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        // Companion and ChaserActor receive the hero before their setup call,
                        // whereas the other cases set up first and then attach the hero.
                        Companion companion;
                        (companion = new Companion((byte)21, nextId, x, y)).setTarget(this.hero);
                        companion.initialize();
                        spawned = companion;
                        break;
                    case 22:
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        ChaserActor fireball;
                        (fireball = new ChaserActor((byte)22, nextId, x, y)).setPlayer(this.hero);
                        fireball.enter();
                        spawned = fireball;
                        break;
                    case 23:
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        TimedSpriteB timedSpriteB;
                        (timedSpriteB = new TimedSpriteB((byte)23, nextId, x, y)).init();
                        timedSpriteB.setTarget(this.hero);
                        timedSpriteB.setDropItem(extra);
                        spawned = timedSpriteB;
                        break;
                    case 24:
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        TimedSpriteA timedSprite;
                        (timedSprite = new TimedSpriteA((byte)24, nextId, x, y)).init();
                        timedSprite.setTarget(this.hero);
                        timedSprite.setDropItem(extra);
                        spawned = timedSprite;
                        break;
                    case 25:
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        extra = this.spawnTable[index][3];
                        Trap trap;
                        (trap = new Trap((byte)25, nextId, x, y)).load();
                        trap.setTarget(this.hero);
                        trap.setDropItem(extra);
                        spawned = trap;
                        break;
                    case 26:
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        // Kinds 26 and 28 get no hero reference; kind 27 has the hero written
                        // directly into its target field.
                        SpriteEntity spriteEntity;
                        (spriteEntity = new SpriteEntity((byte)26, nextId, x, y)).init();
                        spawned = spriteEntity;
                        break;
                    case 27:
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        WanderingNpc wanderingNpc;
                        (wanderingNpc = new WanderingNpc((byte)27, nextId, x, y)).init();
                        wanderingNpc.target = this.hero;
                        spawned = wanderingNpc;
                        break;
                    case 28:
                        GameObject.logInt(index);
                        x = this.spawnTable[index][1];
                        y = this.spawnTable[index][2];
                        SlidingActor bgObject;
                        (bgObject = new SlidingActor((byte)28, nextId, x, y)).enter();
                        spawned = bgObject;
                        break;
                    default:
                        continue;
                }

                // Reached only through break, so negative and unknown kinds never get here.
                SpriteList.add(spawned);
                ++nextId;
            }

        }
    }

    /**
     * The projectile's kind is fixed at -20 and it takes the next id. Its sprite is loaded for
     * type before owner and direction are set, and nextId advances so later spawns keep distinct
     * ids.
     */
    public final void spawnProjectile(byte kind, int x, int y, int value, int speed, byte direction, byte type) {
        Projectile projectile;
        projectile = new Projectile((byte)-20, nextId, x, y, value, speed);
        projectile.type = type;
        projectile.loadSprite(type);
        projectile.setOwner(this.hero);
        projectile.setDirection(direction);
        SpriteList.add(projectile);
        ++nextId;
    }

    /**
     * Only kinds 1 to 11 with hp above zero receive the state; the hero, projectiles and other
     * kinds are left alone. Falling from those cases into default does nothing because default is
     * empty.
     */
    public static void broadcastState(byte state) {
        for(int index = 0; index < SpriteList.entries.size(); ++index) {
            GameObject entity = (GameObject)SpriteList.entries.elementAt(index);
            switch(entity.kind) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    if (entity.hp > 0) {
                        entity.setState(state);
                    }
                default:
            }
        }

    }

    /**
     * Marks every alive entity whose slot equals the argument, then purges. The scan and the purge
     * sit in separate try blocks, so an exception while scanning still lets removeInactive run;
     * either failure only produces a log line.
     */
    public static void clearEntitiesById(int slot) {
        try {
            int index = 0;

            for(GameObject entity; index < SpriteList.entries.size(); ++index) {
                entity = (GameObject)SpriteList.entries.elementAt(index);
                if (slot == entity.slot && entity.alive) {
                    entity.alive = false;
                }
            }
        } catch (Exception e) {
            GameObject.logLine("aaa");
        }

        try {
            SpriteList.removeInactive();
        } catch (Exception e) {
            GameObject.logLine("删除快速排序出错");
        }
    }

    /**
     * Key events are dropped until a stage load has set a camera target.
     */
    public final void pressKey(int keyCode) {
        if (this.cameraTarget != null) {
            this.cameraTarget.keyPressed(keyCode);
        }

    }

    public final void releaseKey(int keyCode) {
        if (this.cameraTarget != null) {
            this.cameraTarget.keyReleased(keyCode);
        }
    }

    /**
     * Two passes over SpriteList: shadows for every entity except kinds -14, 20-25 and 28 are
     * drawn first so they all sit beneath every sprite, then entities are painted. Screen x is
     * world x plus screenX minus GameMap.cameraX, while y gets only screenY, with no vertical
     * camera offset.
     */
    public final void render(Graphics g) {
        int offsetX = GameConfig.screenX;
        int offsetY = GameConfig.screenY;

        GameObject entity;
        for(int index = 0; index < SpriteList.entries.size(); ++index) {
            if ((entity = (GameObject)SpriteList.entries.elementAt(index)).kind != -14 && entity.kind != 20 && entity.kind != 21 && entity.kind != 22 && entity.kind != 23 && entity.kind != 24 && entity.kind != 25 && entity.kind != 28) {
                g.drawImage(SpriteResources.loadShadowImage(entity.kind), entity.posX + offsetX - GameMap.cameraX, entity.posY + offsetY, Graphics.HCENTER | Graphics.VCENTER);
            }
        }

        offsetX = GameConfig.screenX;
        offsetY = GameConfig.screenY;

        // Culling uses the screen widened by 100 px on each side and a 100x100 box centred on the
        // entity, with inclusive edges. Example with screenX 0 and width 240: the allowed span is
        // -100..340, so an entity at screen x 380 (box from 330) is painted, while one at 400 (box
        // from 350) is skipped.
        for(int index = 0; index < SpriteList.entries.size(); ++index) {
            entity = (GameObject)SpriteList.entries.elementAt(index);
            if (RandomUtil.rectsOverlap(offsetX - 100, offsetY, GameConfig.screenWidth + 200, GameConfig.screenHeight, entity.posX + offsetX - GameMap.cameraX - 50, entity.posY + offsetY - 50, 100, 100)) {
                entity.paint(g, offsetX, offsetY);
            }
        }

    }

    /**
     * Sorting first makes this frame's update order, and the next render's draw order, follow
     * SpriteList priority. The focus copy happens before entities move, so focusX/Y and
     * viewOffsetX lag the target by one frame.
     */
    public final void update() {
        SpriteList.sortByPriority();
        if (this.cameraTarget != null) {
            this.focusX = this.cameraTarget.posX;
            this.focusY = this.cameraTarget.posY;
            this.viewOffsetX = this.focusX - GameMap.cameraX;
        }

        int index = 0;

        // The size is read again on every pass, so entries appended while updating are reached in
        // the same frame. While GameMap.weatherOn is set, only kind-0 entries such as the hero are
        // updated and everything else stays frozen.
        while(true) {
            GameObject entity;
            if (index < SpriteList.entries.size()) {
                if (GameMap.weatherOn && (entity = (GameObject)SpriteList.entries.elementAt(index)).kind != 0) {
                    ++index;
                    continue;
                }

                (entity = (GameObject)SpriteList.entries.elementAt(index)).update();
                ++index;
                continue;
            }

            return;
        }
    }

    /**
     * A null focus is ignored and the previous target kept; otherwise the position copy and
     * viewOffsetX are refreshed at once, so the edge checks are valid before the next update.
     */
    private void setFocus(GameObject focus) {
        if (focus != null) {
            this.cameraTarget = focus;
            this.focusX = this.cameraTarget.posX;
            this.focusY = this.cameraTarget.posY;
            this.viewOffsetX = this.focusX - GameMap.cameraX;
        }
    }

    /**
     * Focuses the first entity in current list order whose slot matches; if none matches, the
     * focus is unchanged.
     */
    public final void focusOnId(int id) {
        for(int index = 0; index < SpriteList.entries.size(); ++index) {
            GameObject entity;
            if ((entity = (GameObject)SpriteList.entries.elementAt(index)).slot == id) {
                this.setFocus(entity);
                return;
            }
        }

    }

    /**
     * Integer thresholds: with screenWidth 240 the left check passes at viewOffsetX up to 80 and
     * the right check from 144 (240/5 = 48, times 3); between them both are false.
     */
    public final boolean isNearLeftEdge() {
        return this.viewOffsetX <= GameConfig.screenWidth / 3;
    }

    public final boolean isNearRightEdge() {
        return this.viewOffsetX >= GameConfig.screenWidth / 5 * 3;
    }

    /**
     * Throws NullPointerException if called before any stage load has set cameraTarget.
     */
    public final void applyState(byte state) {
        this.cameraTarget.setState(state);
    }

    /**
     * Maps 0, 1, 23 and 44 are always open, and the six boss maps depend on their flags. Elsewhere
     * a missing spawn table keeps the exit closed; otherwise it opens only when SpriteList holds
     * no entity of kinds 1-11 or -10, and kinds -11 to -15 do not block it. Only kind is checked,
     * so entries marked dead but not yet purged still count. Example: a map 7 with one kind-5
     * entity left returns false.
     */
    public final boolean isExitOpen() {
        switch(Portal.currentMap) {
            case 0:
                return true;
            case 1:
                return true;
            case 4:
                return this.map4BossDead;
            case 6:
                return this.map6BossDead;
            case 12:
                return this.map12BossDead;
            case 22:
                return this.map22BossDead;
            case 23:
                return true;
            case 33:
                return this.map33BossDead;
            case 43:
                return this.map43BossDead;
            case 44:
                return true;
            default:
                if (this.spawnTable != null) {
                    for(int i = 0; i < SpriteList.entries.size(); ++i) {
                        int kind = ((GameObject)SpriteList.entries.elementAt(i)).kind;
                        switch(kind) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case -10:
                                return false;
                            default:
                                break;
                        }
                    }
                    return true;
                } else {
                    return false;
                }
        }
    }
}
