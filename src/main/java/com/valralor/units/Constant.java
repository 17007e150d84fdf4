/*
 * Lists physical constants, each with a symbol, a display name, a numeric value and units. Values
 * are kept as text, so a parser gets the exact digits written here rather than a rounded double.
 * getName returns the display name, which differs from the enum's own name(), which returns the
 * constant identifier such as PLANCK. ALL is built from values() once, when the enum class loads,
 * whereas values() builds a new array on each call.
 */
package com.valralor.units;

/**
 * Physical constants (CODATA 2018) offered by the constants dialog. Symbols and units may hold
 * MarkupTag tags; values are plain numbers with '.' that RealNumber parses.
 */
public enum Constant {
	/**
	 * The arguments are symbol, name, value and units, in that order; exponents are written with
	 * E, as in 6.62607015E-34.
	 */
	SPEED_OF_LIGHT("c", "真空中光速", "299792458", "m s<sup>-1</sup>"),
	PLANCK("h", "普朗克常数", "6.62607015E-34", "J s"),
	/**
	 * Symbols outside ASCII are written as Unicode escapes, and some also carry sub tags.
	 */
	REDUCED_PLANCK("\u0127", "约化普朗克常数", "1.054571817E-34", "J s"),
	GRAVITATION("G", "万有引力常数", "6.6743E-11", "m<sup>3</sup> kg<sup>-1</sup> s<sup>-2</sup>"),
	STANDARD_GRAVITY("g<sub>n</sub>", "标准重力加速度", "9.80665", "m s<sup>-2</sup>"),
	ELEMENTARY_CHARGE("e", "元电荷", "1.602176634E-19", "C"),
	ELECTRON_MASS("m<sub>e</sub>", "电子质量", "9.1093837015E-31", "kg"),
	PROTON_MASS("m<sub>p</sub>", "质子质量", "1.67262192369E-27", "kg"),
	NEUTRON_MASS("m<sub>n</sub>", "中子质量", "1.67492749804E-27", "kg"),
	ATOMIC_MASS_UNIT("u", "原子质量单位", "1.6605390666E-27", "kg"),
	AVOGADRO("N<sub>A</sub>", "阿伏伽德罗常数", "6.02214076E23", "mol<sup>-1</sup>"),
	BOLTZMANN("k", "玻尔兹曼常数", "1.380649E-23", "J K<sup>-1</sup>"),
	GAS("R", "摩尔气体常数", "8.314462618", "J mol<sup>-1</sup> K<sup>-1</sup>"),
	FARADAY("F", "法拉第常数", "96485.33212", "C mol<sup>-1</sup>"),
	/**
	 * The name includes its reference conditions in parentheses.
	 */
	MOLAR_VOLUME("V<sub>m</sub>", "理想气体摩尔体积 (0 °C, 101.325 kPa)", "2.241396954E-2", "m<sup>3</sup> mol<sup>-1</sup>"),
	STANDARD_ATMOSPHERE("atm", "标准大气压", "101325", "Pa"),
	STEFAN_BOLTZMANN("\u03C3", "斯特藩-玻尔兹曼常数", "5.670374419E-8", "W m<sup>-2</sup> K<sup>-4</sup>"),
	VACUUM_PERMITTIVITY("\u03B5<sub>0</sub>", "真空电容率", "8.8541878128E-12", "F m<sup>-1</sup>"),
	VACUUM_PERMEABILITY("\u03BC<sub>0</sub>", "真空磁导率", "1.25663706212E-6", "N A<sup>-2</sup>"),
	VACUUM_IMPEDANCE("Z<sub>0</sub>", "真空特性阻抗", "376.730313668", "\u03A9"),
	COULOMB("k<sub>e</sub>", "库仑常数", "8.9875517923E9", "N m<sup>2</sup> C<sup>-2</sup>"),
	/**
	 * A dimensionless constant, so its units string is empty.
	 */
	FINE_STRUCTURE("\u03B1", "精细结构常数", "7.2973525693E-3", ""),
	RYDBERG("R<sub>\u221E</sub>", "里德伯常数", "10973731.56816", "m<sup>-1</sup>"),
	BOHR_RADIUS("a<sub>0</sub>", "玻尔半径", "5.29177210903E-11", "m"),
	CLASSICAL_ELECTRON_RADIUS("r<sub>e</sub>", "经典电子半径", "2.8179403262E-15", "m"),
	COMPTON_WAVELENGTH("\u03BB<sub>C</sub>", "康普顿波长", "2.42631023867E-12", "m"),
	BOHR_MAGNETON("\u03BC<sub>B</sub>", "玻尔磁子", "9.2740100783E-24", "J T<sup>-1</sup>"),
	NUCLEAR_MAGNETON("\u03BC<sub>N</sub>", "核磁子", "5.0507837461E-27", "J T<sup>-1</sup>"),
	MAGNETIC_FLUX_QUANTUM("\u03A6<sub>0</sub>", "磁通量子", "2.067833848E-15", "Wb");

	/**
	 * In declaration order; the constants dialog lists them so and indexes values() by position.
	 */
	public static final Constant[] ALL = values();

	private final String symbol;
	private final String name;
	private final String value;
	private final String units;

	private Constant(final String symbol, final String name, final String value, final String units) {
		this.symbol = symbol;
		this.name = name;
		this.value = value;
		this.units = units;
	}

	/**
	 * Returns the symbol with any markup tags still in it.
	 */
	public String getSymbol() {
		return symbol;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getUnits() {
		return units;
	}
}
