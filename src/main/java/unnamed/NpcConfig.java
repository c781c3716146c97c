/*
 * Loads the NPC stat table from the UTF-8 text resource "/game/info/npc.inf" into the static
 * npcTable. The file holds "key:value" lines. Each record starts with a "type" line and closes
 * with an "end" line. The parsed data becomes one row of 16 ints per record. findNpcConfig then
 * looks rows up by their numeric type code. An instance must be constructed before findNpcConfig
 * is called, because npcTable stays null until loadNpcConfig has filled it.
 */
package unnamed;

/**
 * 
 * 配置角色对象
 */
public final class NpcConfig {

	public static int[][] npcTable; 	
	
	public NpcConfig() {
		loadNpcConfig();
	}
	
	/**
	 * 读取配置文件
	 */
	private void loadNpcConfig() {
		String str = TextLoader.instance
				.readUtf8Text("/game/info/npc.inf");
		// If the resource can't be read, the method returns early and npcTable keeps its previous
		// value, which is null on the first load.
		if (str == null)
			return;
		str = str.trim();
		// Rows are split on CRLF and then trimmed, and each row is split on ":" into key and
		// value.
		String[] rowStr = TextLoader.splitText(str, "\r\n");
		String[][] lineStr = new String[rowStr.length][];
		int count = 0;
		for (int i = 0; i < rowStr.length; i++) {
			rowStr[i] = rowStr[i].trim();
			lineStr[i] = TextLoader.splitText(rowStr[i], ":");
			if (lineStr[i][0].equals("type")) {
				count++;
			}
			GameObject.logLine("-" + lineStr[i][0] + "-" + lineStr[i][1] + "-");
		}
		// The row count equals the number of "type" keys. Column layout: 0 type, 1 hp, 2 att, 3
		// step, 4 dir, 5 to 12 the remaining keys in the order shown, 15 exp. Columns 13 and 14
		// are never written, so they stay 0.
		npcTable = new int[count][16];
		int type = -1;
		int j = 0;
		for (int i = 0; i < npcTable.length; i++) {
			// j is shared across rows, so each row continues reading where the previous record's
			// "end" left off. If a record has no "end", the rest of the lines are written into
			// this same row.
			for (; j < lineStr.length; j++) {
				if (lineStr[j][0].equals("type")) {
					String name = lineStr[j][1];
					// NPC1 to NPC11 map to 1 to 11, BOSS0 to BOSS5 map to -10 to -15, and PLAYER
					// maps to 0; any other name gives -100. For example, "BOSS2" gives -12.
					type = (name.equals("NPC1") ? 1 :
							(name.equals("NPC2") ? 2 :
							(name.equals("NPC3") ? 3 :
							(name.equals("NPC4") ? 4 :
							(name.equals("NPC5") ? 5 :
							(name.equals("NPC6") ? 6 :
							(name.equals("NPC7") ? 7 :
							(name.equals("NPC8") ? 8 :
							(name.equals("NPC9") ? 9 :
							(name.equals("NPC10") ? 10 :
							(name.equals("NPC11") ? 11 :
							(name.equals("BOSS0") ? -10 :
								(name.equals("BOSS1") ? -11 :
									(name.equals("BOSS2") ? -12 :
										(name.equals("BOSS3") ? -13 :
											(name.equals("BOSS4") ? -14 :
												(name.equals("BOSS5") ? -15 :
													(name.equals("PLAYER") ? 0 : -100))))))))))))))))));
													
					npcTable[i][0] = type;
				} else if (lineStr[j][0].equals("hp")) {
					npcTable[i][1] = Integer.parseInt(lineStr[j][1]);
				} else if (lineStr[j][0].equals("att")) {
					npcTable[i][2] = Integer.parseInt(lineStr[j][1]);
				} else if (lineStr[j][0].equals("dir")) {
					npcTable[i][4] = Integer.parseInt(lineStr[j][1]);
				} else if (lineStr[j][0].equals("step")) {
					npcTable[i][3] = Integer.parseInt(lineStr[j][1]);
				} else if (lineStr[j][0].equals("eswr")) {
					npcTable[i][5] = Integer.parseInt(lineStr[j][1]);
				} else if (lineStr[j][0].equals("eshr")) {
					npcTable[i][6] = Integer.parseInt(lineStr[j][1]);
				} else if (lineStr[j][0].equals("attwr")) {
					npcTable[i][7] = Integer.parseInt(lineStr[j][1]);
				} else if (lineStr[j][0].equals("atthr")) {
					npcTable[i][8] = Integer.parseInt(lineStr[j][1]);
				} else if (lineStr[j][0].equals("staytime")) {
					npcTable[i][9] = Integer.parseInt(lineStr[j][1]);
				} else if (lineStr[j][0].equals("movetime")) {
					npcTable[i][10] = Integer.parseInt(lineStr[j][1]);
				} else if (lineStr[j][0].equals("standback")) {
					npcTable[i][11] = Integer.parseInt(lineStr[j][1]);
				} else if (lineStr[j][0].equals("schp")) {
					npcTable[i][12] = Integer.parseInt(lineStr[j][1]);
				}else if (lineStr[j][0].equals("exp")) {
					npcTable[i][15] = Integer.parseInt(lineStr[j][1]);
				}	else if (lineStr[j][0].equals("end")) {
					GameObject.logInt(11);
					// Step past the "end" line so the next row starts on the line after it.
					j++;
					break;
				}
			}
		}
		for (int i = 0; i < npcTable.length; i++) {
			GameObject.logLine("角色配置: " + i + " type= " + npcTable[i][0]);
			GameObject.logLine("角色配置: " + i + " hp= " + npcTable[i][1]);
			GameObject.logLine("角色配置: " + i + " dir= " + npcTable[i][4]);
			GameObject.logLine("角色配置: " + i + " step= " + npcTable[i][3]);
			GameObject.logLine("角色配置: " + i + " att= " + npcTable[i][2]);
			GameObject.logLine("角色配置: " + i + " ESWR= " + npcTable[i][5]);
			GameObject.logLine("角色配置: " + i + " ESHR= " + npcTable[i][6]);
			GameObject.logLine("角色配置: " + i + " ATTWR= " + npcTable[i][7]);
			GameObject.logLine("角色配置: " + i + " ATTHR= " + npcTable[i][8]);
			GameObject.logLine("角色配置: " + i + " STAYTIME= " + npcTable[i][9]);
			GameObject.logLine("角色配置: " + i + " MOVETIME= " + npcTable[i][10]);
			GameObject.logLine("角色配置: " + i + " STANDBACK= " + npcTable[i][11]);
			GameObject.logLine("角色配置: " + i + " SCHP= " + npcTable[i][12]);
			GameObject.logLine("角色配置: " + i + " EXP= " 	+ npcTable[i][15]);
			GameObject.logLine("角色配置: " + i + " END= " + npcTable[i][14]);
		}
	}
	
	
	/**
	 * 根据角色类型查找配置
	 * @param type 角色类型
	 * @return 该类型的配置，找不到时为 null
	 */
	public static int[] findNpcConfig(int type) {
		// Returns the first row whose column 0 matches. The row array itself is handed back, so
		// writes through it change npcTable.
		for (int i=0; i<npcTable.length; i++) {
			if (type == npcTable[i][0]) {
				return npcTable[i];
			}
		}
		GameObject.logLine("-------无当前npcType:"+type+"此类型数据-------");
		return null;
	}

}
