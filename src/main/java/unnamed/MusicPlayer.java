/*
 * Plays looping MIDI background music through the MIDP media API and steps its volume through four
 * levels. The constructor reads two text tables that map a track id to a resource name. play
 * builds a prefetched player for a track without starting it, and resume starts it at the stored
 * level. volumeUp and volumeDown move the level by 33, switching music on or off at the bottom and
 * reopening or closing the player as they do.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer implements PlayerListener {
	private Player player;
	private VolumeControl volume;
	private InputStream stream;
	/**
	 * Maps track ids 0 to 98 to a row of trackNames. Ids not listed stay 0, the first name.
	 */
	private int[] trackIndex = new int[99];
	private String[] trackNames;
	private boolean enabled;
	/**
	 * Levels run 0, 33, 66, 99, and volumeStep mirrors them as 0 to 3.
	 */
	private int volumeLevel = 66;
	public int volumeStep = 2;
	/**
	 * Built when the class is first initialised, so it reads GameConfig.musicOn at that moment.
	 */
	public static MusicPlayer instance = new MusicPlayer();
	private byte currentTrack;

	public MusicPlayer() {
		this.enabled = GameConfig.musicOn;
		if (this.enabled) {
			this.volumeStep = 2;
			this.volumeLevel = 66;
		} else {
			this.volumeStep = 0;
			this.volumeLevel = 0;
		}

		this.loadTracks();
	}

	public final void play(byte track) {
		// Remembered even when music is off, so volumeUp can start this track later.
		this.currentTrack = track;
		if (this.enabled) {
			if (this.player != null) {
				this.player.close();
			}

			switch (track) {
			// -100 is the logo tune. The listed negative ids all use the first name in the table.
			case -100:
				this.stream = this.getClass().getResourceAsStream(
						"/logo/logo.mid");
				break;
			case -12:
			case -11:
			case -10:
			case -9:
			case -8:
			case -7:
			case -6:
			case -4:
			case -3:
				this.stream = this.getClass().getResourceAsStream(
						this.trackNames[0]);
				break;
			case -5:
			case -1:
				this.stream = this.getClass().getResourceAsStream(
						this.trackNames[0]);
				break;
			default:
				this.stream = this.getClass().getResourceAsStream(
						this.trackNames[this.trackIndex[track]]);
			}

			try {
				// Realized, prefetched and set to loop forever, but not started; resume starts it.
				this.player = Manager.createPlayer(this.stream, "audio/midi");
				this.player.addPlayerListener(this);
				this.player.realize();
				this.player.prefetch();
				this.player.setLoopCount(-1);
				this.volume = (VolumeControl) this.player
						.getControl("VolumeControl");
				this.stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (MediaException e) {
				e.printStackTrace();
			}

			System.gc();
		} else {
			// Music off: stops any player that is still running.
			this.pause();
		}
	}

	public final void release() {
		if (this.player != null) {
			this.player.close();
			System.gc();
		}

	}

	public final void resume() {
		if (this.enabled && this.player != null) {
			try {
				this.player.start();
				this.volume.setLevel(this.volumeLevel);
			} catch (MediaException e) {
			}
		}

	}

	public final void pause() {
		if (this.player != null && this.player.getState() == Player.STARTED) {
			try {
				this.player.stop();
			} catch (MediaException e) {
			}
		}

	}

	public final void volumeUp() {
		if (this.enabled) {
			this.volumeLevel += 33;
			++this.volumeStep;
			// Example: 66 goes to 99 at step 3, and from 99 the 132 is clamped back to 99.
			if (this.volumeLevel > 99) {
				this.volumeLevel = 99;
				this.volumeStep = 3;
			}

			this.volume.setLevel(this.volumeLevel);
		} else {
			// Music was off: reopen the current track, start it, and raise the level from 0 to 33
			// at step 1.
			this.enabled = true;
			this.play(this.currentTrack);

			try {
				this.player.start();
			} catch (MediaException e) {
			}

			this.volumeLevel += 33;
			++this.volumeStep;
			this.volume.setLevel(this.volumeLevel);
		}

	}

	public final void volumeDown() {
		if (this.enabled) {
			this.volumeLevel -= 33;
			--this.volumeStep;
			// Example: 33 goes to 0, which turns music off and closes the player; volumeUp
			// rebuilds it later.
			if (this.volumeLevel <= 0) {
				this.volumeLevel = 0;
				this.volumeStep = 0;
				if (this.enabled) {
					this.enabled = false;

					try {
						this.player.stop();
						this.player.close();
					} catch (MediaException e) {
					}
				}
			} else {
				this.volume.setLevel(this.volumeLevel);
			}
		}

	}

	public final boolean isOn() {
		return this.enabled;
	}

	/**
	 * Player events are ignored.
	 */
	public final void playerUpdate(Player player, String event, Object data) {
	}

	private void loadTracks() {
		String text = TextLoader.instance.readUtf8Text("/sound/musicID.txt");
		String[] lines = TextLoader.splitText(text.trim(), "\r\n");

		int index;
		for (index = 0; index < this.trackIndex.length; ++index) {
			this.trackIndex[index] = 0;
		}

		for (index = 0; index < lines.length; ++index) {
			GameObject.logLine(lines[index]);
			String[] pair = TextLoader.splitText(lines[index].trim(), "=");
			// Each line of musicID.txt has the form id=row and fills trackIndex.
			this.trackIndex[Integer.parseInt(pair[0])] = Integer
					.parseInt(pair[1]);
		}

		text = TextLoader.instance.readUtf8Text("/sound/musicName.txt");
		lines = TextLoader.splitText(text.trim(), "\r\n");
		this.trackNames = new String[lines.length];

		// Only the text after '=' is kept, and the line order gives each name's row index.
		for (index = 0; index < lines.length; ++index) {
			String[] entry = TextLoader.splitText(lines[index].trim(), "=");
			this.trackNames[index] = entry[1].trim();
			System.out.println("MusicName: " + index + "=" + this.trackNames[index]);
		}

	}
}
