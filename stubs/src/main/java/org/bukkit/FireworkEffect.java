// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public record FireworkEffect(Type type, List<Color> colors, List<Color> fades) {
	public enum Type {
		BURST
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private Type type = Type.BURST;
		private final List<Color> colors = new ArrayList<Color>();
		private final List<Color> fades = new ArrayList<Color>();

		public Builder with(Type type) {
			this.type = type;
			return this;
		}

		public Builder withColor(Color color) {
			colors.add(color);
			return this;
		}

		public Builder withFade(Color color) {
			fades.add(color);
			return this;
		}

		/**
		 * Accepts no colours, unlike Bukkit, which throws without one.
		 */
		public FireworkEffect build() {
			return new FireworkEffect(type, List.copyOf(colors), List.copyOf(fades));
		}
	}
}
