/*
 * Defines a fixed table of measurement units and converts numbers between two units of the same
 * category. Each constant carries a category, a display name, a display symbol and a scale factor.
 * A conversion goes through the category's reference unit: convertValue may invert the input for
 * reciprocal fuel-consumption units, removes a temperature offset, rescales by the ratio of the
 * two factors, adds the target's offset and inverts again if the target is reciprocal. Offsets and
 * the reciprocal flag are not constructor arguments; they are chosen by switch statements on the
 * constant itself. convertMeasure applies the same arithmetic to a RealNumber.
 */
package com.valralor.units;

import com.valralor.angle.RealNumber;

/**
 * Every category has one constant with factor 1.0, and factors within a category are multipliers
 * to that unit. Only the ratio of two factors is ever used, so changing the reference unit means
 * rescaling every factor in that category together.
 */
public enum Unit
{
	/**
	 * Distance factors are metres per unit. For example, 3 km to m is 3 × 1000.0 / 1.0 = 3000.
	 */
	DISTANCE_Micron(UnitCategory.DISTANCE, "\u7F8E\u5149", "\u00B5m", 0.000001),
	DISTANCE_Millimeter(UnitCategory.DISTANCE, "\u6beb\u7c73", "mm", 0.001),
	DISTANCE_Centimeter(UnitCategory.DISTANCE, "\u5398\u7c73", "cm", 0.01),
	DISTANCE_Meter(UnitCategory.DISTANCE, "\u7c73", "m", 1.0),
	DISTANCE_Kilometer(UnitCategory.DISTANCE, "\u5343\u7c73", "km", 1000.0),
	/**
	 * The thou factor is one thousandth of the inch factor: 0.0254 / 1000 = 0.0000254 metres.
	 */
	DISTANCE_MilThou(UnitCategory.DISTANCE, "\u5bc6\u5c14\uff08\u7962\uff09", "mil", 0.0000254),
	DISTANCE_Inch(UnitCategory.DISTANCE, "\u82F1\u5BF8", "in", 0.0254),
	DISTANCE_Foot(UnitCategory.DISTANCE, "\u82F1\u5C3A", "ft", 0.3048),
	DISTANCE_Yard(UnitCategory.DISTANCE, "\u7801", "yd", 0.9144),
	DISTANCE_Mile(UnitCategory.DISTANCE, "\u82F1\u91CC", "mi", 1609.344),
	DISTANCE_NauticalMile(UnitCategory.DISTANCE, "\u6d77\u91cc", "nm", 1852.0),
	DISTANCE_Fathom(UnitCategory.DISTANCE, "\u82f1\u5bfb\uff08=6\u82f1\u5c3a)", "fm", 1.8288),
	DISTANCE_Chain(UnitCategory.DISTANCE, "\u94fe", "ch", 20.1168),
	DISTANCE_Furlong(UnitCategory.DISTANCE, "\u5f17\u6717", "fur", 201.1680),
	/**
	 * This factor is about 9.46e15 metres. Converting large light-year values to microns
	 * multiplies by about 9.46e21, which still fits comfortably in a double.
	 */
	DISTANCE_LightYear(UnitCategory.DISTANCE, "\u5149\u5e74", "ly", 9460730472580800.0),
	
	/**
	 * Area factors are square metres per unit. Each imperial factor is the square of the matching
	 * distance factor, for example 0.0254² = 0.00064516 for the square inch.
	 */
	AREA_SquareMillimeter(UnitCategory.AREA, "\u5e73\u65b9\u6beb\u7c73", "mm\u00B2", 1E-6),
	AREA_SquareCentimeter(UnitCategory.AREA, "\u5e73\u65b9\u5398\u7c73", "cm\u00B2", 1E-4),
	AREA_SquareMeter(UnitCategory.AREA, "\u5e73\u65b9\u7c73", "m\u00B2", 1.0),
	AREA_Hectare(UnitCategory.AREA, "\u516c\u9877", "ha", 10000.0),
	AREA_SquareKilometer(UnitCategory.AREA, "\u5e73\u65b9\u5343\u7c73", "km\u00B2", 1E6),
	AREA_SquareInch(UnitCategory.AREA, "\u5e73\u65b9\u82f1\u5bf8", "in\u00B2", 0.00064516),
	AREA_SquareFoot(UnitCategory.AREA, "\u5e73\u65b9\u82f1\u5c3a", "ft\u00B2", 0.09290304),
	AREA_SquareYard(UnitCategory.AREA, "\u5e73\u65b9\u7801", "yd\u00B2", 0.83612736),
	/**
	 * The acre factor equals 43,560 times the square-foot factor: 43,560 × 0.09290304 =
	 * 4046.8564224.
	 */
	AREA_Acre(UnitCategory.AREA, "\u82f1\u4ea9", "ac", 4046.8564224),
	AREA_SqMile(UnitCategory.AREA, "\u5e73\u65b9\u82f1\u91cc", "mi\u00B2", 2589988.110336),
	
	/**
	 * Volume factors are cubic metres per unit, so the litre is 0.001 and the millilitre is 1E-6.
	 */
	VOLUME_Milliliter(UnitCategory.VOLUME, "\u6beb\u5347", "ml", 1E-6),
	VOLUME_Liter(UnitCategory.VOLUME, "\u5347", "l", 0.001),
	VOLUME_CubicMeter(UnitCategory.VOLUME, "\u7acb\u65B9\u7C73", "m\u00B3", 1.0),
	VOLUME_CubicInch(UnitCategory.VOLUME, "\u7acb\u65b9\u82f1\u5bf8", "in\u00B3", 0.000016387064),
	/**
	 * The trailing digits come from computing 0.3048³ in floating point rather than writing the
	 * decimal out.
	 */
	VOLUME_CubicFeet(UnitCategory.VOLUME, "\u7acb\u65b9\u82f1\u5c3a", "ft\u00B3", 0.028316846592000004),
	VOLUME_CubicYard(UnitCategory.VOLUME, "\u7acb\u65b9\u7801", "yd\u00B3", 0.764554857984),
	/**
	 * US kitchen units form a chain. A tablespoon is 3 teaspoons, a fluid ounce is 2 tablespoons,
	 * a cup is 8 fluid ounces, and a pint, quart and gallon double upward except from quart to
	 * gallon, which is ×4. The factors below keep those ratios.
	 */
	VOLUME_TeaspoonUS(UnitCategory.VOLUME, "\u8336\u5319", "tsp<small> (US)</small>", 0.000_004_928_921_593_75),
	VOLUME_TablespoonUS(UnitCategory.VOLUME, "\u6c64\u5319", "tbsp<small> (US)</small>", 0.000_014_786_764_781_25),
	VOLUME_FluidOunceUS(UnitCategory.VOLUME, "\u6db2\u4f53\u76ce\u53f8", "fl oz<small> (US)</small>", 0.000_029_573_529_562_5),
	VOLUME_CupUS(UnitCategory.VOLUME, "\u676F", "cup<small> (US)</small>", 0.000_236_588_236_5),
	VOLUME_PintUS(UnitCategory.VOLUME, "\u54c1\u8131", "pt<small> (US)</small>", 0.000_473_176_473),
	VOLUME_QuartUS(UnitCategory.VOLUME, "\u5938\u8131", "qt<small> (US)</small>", 0.000_946_352_946),
	VOLUME_GallonUS(UnitCategory.VOLUME, "\u52a0\u4ed1", "gal<small> (US)</small>", 0.003_785_411_784),
	/**
	 * The imperial teaspoon factor is a third of the imperial tablespoon factor. Its repeating
	 * decimal is cut off by double precision, so the literal's extra digits have no effect.
	 */
	VOLUME_TeaspoonImp(UnitCategory.VOLUME, "\u8336\u5319", "tsp<small> (Imp)</small>", 0.000_005_919_388_020_833_333_333_333),
	VOLUME_TablespoonImp(UnitCategory.VOLUME, "\u6c64\u5319", "tbsp<small> (Imp)</small>", 0.000_017_758_164_062_5),
	VOLUME_FluidOunceImp(UnitCategory.VOLUME, "\u6db2\u4f53\u76ce\u53f8", "fl oz<small> (Imp)</small>", 0.000_028_413_062_5),
	VOLUME_PintImp(UnitCategory.VOLUME, "\u54c1\u8131", "pt<small> (Imp)</small>", 0.000_568_261_25),
	VOLUME_QuartImp(UnitCategory.VOLUME, "\u5938\u8131", "qt<small> (Imp)</small>", 0.001_136_522_5),
	VOLUME_GallonImp(UnitCategory.VOLUME, "\u52a0\u4ed1", "gal<small> (Imp)</small>", 0.004_546_09),
	
	/**
	 * Mass factors are kilograms per unit. The gram is 0.001 and the microgram is 1E-9.
	 */
	MASS_Microgram(UnitCategory.MASS, "\u5fae\u514b", "\u00b5g", 1E-9),
	MASS_Milligram(UnitCategory.MASS, "\u6beb\u514b", "mg", 1E-6),
	MASS_Gram(UnitCategory.MASS, "\u516c\u514b", "g", 0.001),
	MASS_Kilogram(UnitCategory.MASS, "\u516C\u65A4", "kg", 1.0),
	MASS_MetricTon(UnitCategory.MASS, "\u5428\uff08\u5428\uff09", "t", 1000.0),
	MASS_Ounce(UnitCategory.MASS, "\u4e24", "oz", 0.028349523125),
	MASS_Pound(UnitCategory.MASS, "\u78C5", "lb", 0.45359237),
	/**
	 * This factor is exactly 1000 times the pound factor, so one kip converts to 1000 lb.
	 */
	MASS_Kilopound(UnitCategory.MASS, "\u5343\u514b\u529b", "kip", 453.59237),
	MASS_Pennyweight(UnitCategory.MASS, "\u76ce\u53f8", "pwt", 0.001_555_173_84),
	/**
	 * The US and Imp variants share a name string and differ only in factor and in the qualifier
	 * inside the symbol.
	 */
	MASS_StoneUS(UnitCategory.MASS, "\u77F3", "st<small> (US)</small>", 5.669904625),
	MASS_StoneImp(UnitCategory.MASS, "\u77F3", "st<small> (Imp)</small>", 6.350293180),
	MASS_QuarterUS(UnitCategory.MASS, "\u56db\u5206\u4e4b\u4e00", "qr<small> (US)</small>", 11.339809250),
	MASS_QuarterImp(UnitCategory.MASS, "\u56db\u5206\u4e4b\u4e00", "qr<small> (Imp)</small>", 12.70058636),
	MASS_HundredweightUS(UnitCategory.MASS, "\u82F1\u62C5", "cwt<small> (US)</small>", 45.359237),
	MASS_HundredweightImp(UnitCategory.MASS, "\u82F1\u62C5", "cwt<small> (Imp)</small>", 50.802345440),
	MASS_TonShortUS(UnitCategory.MASS, "\u5428\uff08\u77ed\uff09", "ton<small> (US)</small>", 907.18474),
	MASS_TonLongImp(UnitCategory.MASS, "\u5428\uff08\u957f\uff09", "ton<small> (Imp)</small>", 1016.0469088000001),
	MASS_Carat(UnitCategory.MASS, "\u514b\u62c9", "ct", 0.0002),
	MASS_Grain(UnitCategory.MASS, "\u7cae\u98df", "gr", 0.000064798910),
	
	/**
	 * Density factors are kg/m³ per unit. For example, 2 g/cm³ to kg/m³ is 2 × 1E3 / 1.0 = 2000.
	 */
	DENSITY_KilogramPerCubicMeter(UnitCategory.DENSITY, "\u516C\u65A4\u6BCF\u7acb\u65B9\u7C73", "kg/m\u00B3", 1.0),
	DENSITY_KilogramPerCubicCentimeter(UnitCategory.DENSITY, "\u516C\u65A4\u6BCF\u7acb\u65B9\u5398\u7c73", "kg/cm\u00B3", 1.0E6),
	DENSITY_GramPerCubicMeter(UnitCategory.DENSITY, "\u514B\u6BCF\u7acb\u65B9\u7C73", "g/m\u00B3", 1E-3),
	DENSITY_GramPerCubicCentimeter(UnitCategory.DENSITY, "\u514B\u6BCF\u7acb\u65B9\u5398\u7c73", "g/cm\u00B3", 1E3),
	DENSITY_GramPerCubicMillimeter(UnitCategory.DENSITY, "\u73c2\u7f8e\u7acb\u65b9\u6beb\u7c73", "g/mm\u00B3", 1E6),
	DENSITY_MilligramPerCubicMeter(UnitCategory.DENSITY, "\u6BEB\u514B\u6BCF\u7acb\u65B9\u7C73", "mg/m\u00B3", 1E-6),
	/**
	 * One milligram per cubic centimetre equals one kilogram per cubic metre, which is why this
	 * factor is 1.0 and matches the reference unit.
	 */
	DENSITY_MilligramPerCubicCentimeter(UnitCategory.DENSITY, "\u6beb\u514b\u6bcf\u7acb\u65b9\u5398\u7c73", "mg/cm\u00B3", 1.0),
	DENSITY_MilligramPerCubicMillimeter(UnitCategory.DENSITY, "\u6beb\u514b\u6bcf\u7acb\u65b9\u6beb\u7c73", "mg/mm\u00B3", 1E3),
	DENSITY_GigagramPerLiter(UnitCategory.DENSITY, "\u5146\u514b\u6bcf\u5347", "Gg/L", 1E9),
	DENSITY_MegagramPerLiter(UnitCategory.DENSITY, "\u5146\u514b\u6bcf\u5347", "Mg/L", 1E6),
	DENSITY_KilogramPerLiter(UnitCategory.DENSITY, "\u5343\u514b\u6BCF\u5347", "kg/L", 1E3),
	DENSITY_HectogramPerLiter(UnitCategory.DENSITY, "白克每升", "hg/L", 100.0),
	/**
	 * One gram per litre is also 1 kg/m³, so conversions between g/L and kg/m³ leave the number
	 * unchanged.
	 */
	DENSITY_GramPerLiter(UnitCategory.DENSITY, "克每升", "g/L", 1.0),
	DENSITY_CentigramPerLiter(UnitCategory.DENSITY, "厘克每升", "cg/L", 0.01),
	DENSITY_MilligramPerLiter(UnitCategory.DENSITY, "\u6beb\u514b\u6bcf\u5347", "mg/L", 1E-3),
	DENSITY_MicrogramPerLiter(UnitCategory.DENSITY, "\u5fae\u514b\u6bcf\u751f", "\u00B5g/L", 1E-6),
	/**
	 * Imperial density factors are the pound or ounce mass factor divided by the matching volume
	 * factor. For example, 0.45359237 / 0.000016387064 ≈ 27679.9 for lb/in³.
	 */
	DENSITY_PoundPerCubicInch(UnitCategory.DENSITY, "\u9551\u6bcf\u7acb\u65b9\u7c73\u82f1\u5bf8", "lb/in\u00B3", 27679.904_710_191),
	DENSITY_PoundPerCubicFoot(UnitCategory.DENSITY, "\u9551\u6bcf\u7acb\u65b9\u82f1\u5c3a", "lb/ft\u00B3", 16.018_463_373_953_125),
	DENSITY_PoundPerCubicYard(UnitCategory.DENSITY, "\u9551\u6bcf\u7acb\u65b9\u7801", "lb/yd\u00B3", 0.593_276_421_257_523_1),
	DENSITY_PoundPerGallonUS(UnitCategory.DENSITY, "\u9551\u6bcf\u52a0\u4ed1", "lb/gal<small> (US)</small>", 119.826_427_316_844_16),
	DENSITY_PoundPerGallonImp(UnitCategory.DENSITY, "\u9551\u6bcf\u52a0\u4ed1", "lb/gal<small> (Imp)</small>", 99.776_372_663_102),
	DENSITY_OuncePerCubicInch(UnitCategory.DENSITY, "\u76ce\u53f8\u6bcf\u7acb\u65b9\u82f1\u5bf8", "oz/in\u00B3", 1729.994_044_386_937_5),
	DENSITY_OuncePerCubicFoot(UnitCategory.DENSITY, "\u76ce\u53f8\u6bcf\u7acb\u65b9\u82f1\u5c3a", "oz/ft\u00B3", 1.001_153_960_872_070_3),
	DENSITY_OuncePerGallonUS(UnitCategory.DENSITY, "\u76ce\u53f8\u6bcf\u52a0\u4ed1", "oz/gal<small> (US)</small>", 7.48915170730276),
	DENSITY_OuncePerGallonImp(UnitCategory.DENSITY, "\u76ce\u53f8\u6bcf\u52a0\u4ed1", "oz/gal<small> (Imp)</small>", 6.236_023_291_443_875),
	DENSITY_TonShortPerCubicYard(UnitCategory.DENSITY, "\u5428\uff08\u77ed\uff09\u6ca1\u7acb\u65b9\u7801", "ton/yd\u00B3<small> (US)</small>", 1186.552_842_515_046_2),
	DENSITY_TonLongPerCubicYard(UnitCategory.DENSITY, "\u5428\uff08\u957f\uff09\u6ca1\u7acb\u65b9\u7801", "ton/yd\u00B3<small> (Imp)</small>", 1328.939_183_616_851_8),
	DENSITY_SlugPerCubicFoot(UnitCategory.DENSITY, "\u585e\u6bcf\u7acb\u65b9\u82f1\u5c3a", "slug/ft\u00B3", 515.378_818_393_2),
	DENSITY_PsiPerThousandFeet(UnitCategory.DENSITY, "\u5e15\u65af\u6ca11000\u82f1\u5c3a", "psi/1000ft", 2.306_658_725_849_2),

	/**
	 * Velocity factors are metres per second per unit. The per-minute and per-hour variants divide
	 * the per-second factor by 60 and 3600.
	 */
	VELOCITY_MeterPerSecond(UnitCategory.VELOCITY,"\u7c73\u6bcf\u79d2", "m/s", 1.0),
	VELOCITY_MeterPerMinute(UnitCategory.VELOCITY,"\u7c73\u6bcf\u5206", "m/min", 1.0/60.0),
	VELOCITY_MeterPerHour(UnitCategory.VELOCITY,"\u7c73\u6bcf\u5c0f\u65f6", "m/h", 1.0/3600.0),
	VELOCITY_KilometerPerSecond(UnitCategory.VELOCITY, "\u5343\u7c73\u6bcf\u79d2", "km/s", 1000.0),
	/**
	 * 1000 / 60 written as 50/3 keeps the value exact up to double rounding. Likewise km/h is 1000
	 * / 3600 = 5/18, so 36 km/h gives 36 × 5/18 = 10 m/s.
	 */
	VELOCITY_KilometerPerMinute(UnitCategory.VELOCITY,"\u5343\u7c73\u6bcf\u5206\u949F", "km/min", 50.0/3.0),
	VELOCITY_KilometerPerHour(UnitCategory.VELOCITY,"\u5343\u7c73\u6bcf\u5c0f\u65f6", "km/h", 5.0/18.0),
	VELOCITY_FootPerSecond(UnitCategory.VELOCITY,"\u82F1\u5C3A\u6BCF\u79D2", "ft/s", 0.3048),
	/**
	 * 127/25000 is 0.3048 / 60 = 0.00508, and the ft/h factor below is 0.3048 / 3600.
	 */
	VELOCITY_FootPerMinute(UnitCategory.VELOCITY,"\u82F1\u5C3A\u6BCF\u5206\u949F", "ft/min", 127.0/25000.0),
	VELOCITY_FootPerHour(UnitCategory.VELOCITY,"\u82F1\u5C3A\u6BCF\u5C0F\u65F6", "ft/h", 8.466666666666667e-05),
	VELOCITY_MilePerSecond(UnitCategory.VELOCITY,"\u82F1\u91CC\u6BCF\u79D2", "mi/s", 1609.344),
	VELOCITY_MilePerMinute(UnitCategory.VELOCITY,"\u82F1\u91CC\u6BCF\u5206\u949F", "mi/min", 26.822400000000002),
	/**
	 * 1397/3125 equals 1609.344 / 3600 = 0.44704 m/s per mile per hour.
	 */
	VELOCITY_MilePerHour(UnitCategory.VELOCITY,"\u82F1\u91CC\u6BCF\u5C0F\u65F6", "mi/h", 1397.0/3125.0),
	/**
	 * The knot is 1852 metres per hour expressed in metres per second.
	 */
	VELOCITY_Knot(UnitCategory.VELOCITY,"\u8282", "kt", 1852.0/3600.0),
	
	/**
	 * Time factors are seconds per unit.
	 */
	TIME_Nanosecond(UnitCategory.TIME, "\u7eb3\u79d2", "ns", 1E-9),
	TIME_Microsecond(UnitCategory.TIME, "\u5fae\u79d2", "\u00B5s", 1E-6),
	TIME_Millisecond(UnitCategory.TIME, "\u6beb\u79d2", "ms", 1E-3),
	TIME_Second(UnitCategory.TIME, "\u79D2", "s", 1.0),
	TIME_Minute(UnitCategory.TIME, "\u5206\u949F", "min", 60.0),
	TIME_Hour(UnitCategory.TIME, "\u5C0F\u65F6", "h", 3600.0),
	TIME_Day(UnitCategory.TIME, "\u5929", "d", 86400.0),
	TIME_Week(UnitCategory.TIME, "\u5468", "wk", 604800.0),
	/**
	 * The plain month is one twelfth of the 365-day year below: 3.1536E7 / 12 = 2.628E6 seconds.
	 */
	TIME_Month(UnitCategory.TIME, "\u6708", "mo", 2.628E6),
	TIME_Year(UnitCategory.TIME, "\u5E74", "yr", 3.1536E7),
	/**
	 * This factor is 366 days × 86400 seconds.
	 */
	TIME_LeapYear(UnitCategory.TIME, "\u95f0\u5e74", "lyr", 3.16224E7),
	/**
	 * The Gregorian month and year use 365.2425 days per year: 365.2425 × 86400 = 31,556,952
	 * seconds, and the month is a twelfth of that.
	 */
	TIME_Month_Gregorian(UnitCategory.TIME, "\u6708\uff08\u9633\u5386\uff09", "mo<small> (G)</small>", 2_629_746.0),
	TIME_Year_Gregorian(UnitCategory.TIME, "\u5E74\uff08\u516c\u5386\uff09", "yr<small> (G)</small>", 31_556_952.0),
	/**
	 * The Julian variants use 365.25 days per year: 31,557,600 seconds per year and 2,629,800
	 * seconds per month.
	 */
	TIME_Month_Julian(UnitCategory.TIME, "\u6708\uff08\u6731\u5229\u5b89\uff09", "mo<small> (J)</small>", 2_629_800.0),
	TIME_Year_Julian(UnitCategory.TIME, "\u5E74\uff08\u6731\u5229\u5b89\uff09", "yr<small> (J)</small>", 31_557_600.0),
	
	/**
	 * Angle factors are fractions of one full revolution, so Revolution, Circle and Turn all carry
	 * 1.0. For example, 180 degrees to radians is 180 × (1/360) / (1/(2π)) = π.
	 */
	ANGLE_Radian(UnitCategory.ANGLE, "\u5f27\u5ea6", "rad", 1 / (2 * Math.PI)),
	ANGLE_Gradian(UnitCategory.ANGLE, "\u767E\u5206\u5EA6", "grad", 1 / 400.0),
	/**
	 * Gon and Gradian share the factor 1/400, so converting between them returns the input
	 * unchanged.
	 */
	ANGLE_Gon(UnitCategory.ANGLE, "\u5764", "gon", 1 / 400.0),
	ANGLE_Degree(UnitCategory.ANGLE,"\u5EA6", "\u00b0", 1 / 360.0),
	/**
	 * The arc minute and arc second are 1/60 and 1/3600 of a degree: 360 × 60 = 21,600 and 360 ×
	 * 3600 = 1,296,000 per revolution.
	 */
	ANGLE_Minute(UnitCategory.ANGLE,"\u5206", "'", 1 / 21_600.0),
	ANGLE_Second(UnitCategory.ANGLE,"\u79D2", "\"", 1 / 1_296_000.0),
	ANGLE_Sign(UnitCategory.ANGLE,"Sign", "sign", 1 / 12.0),
	/**
	 * This factor is 1/(2π) divided by 1000, a thousandth of the radian factor. It differs from
	 * the next constant, which divides the circle into 6400. Both have the symbol "mil", so the
	 * symbol alone cannot tell them apart.
	 */
	ANGLE_Mil(UnitCategory.ANGLE,"Mil", "mil", 0.00015915494309189535),
	ANGLE_NatoMil(UnitCategory.ANGLE,"Mil (NATO)", "mil", 1 / 6400.0),
	ANGLE_Revolution(UnitCategory.ANGLE,"Revolution", "rev", 1.0),
	ANGLE_Circle(UnitCategory.ANGLE,"\u5708", "circle", 1.0),
	ANGLE_Turn(UnitCategory.ANGLE,"Turn", "turn", 1.0),
	ANGLE_Quadrant(UnitCategory.ANGLE,"\u56DB\u5206\u4E4B\u4E00\u5706", "quad", 1 / 4.0),
	ANGLE_RightAngle(UnitCategory.ANGLE,"\u76F4\u89D2", "rt angle", 1 / 4.0),
	ANGLE_Sextant(UnitCategory.ANGLE,"\u516D\u5206\u4EEA", "sext", 1 / 6.0),

	/**
	 * Frequency factors are cycles per second per unit, so Hertz, cps and rps all carry 1.0.
	 */
	FREQUENCY_Nanohertz(UnitCategory.FREQUENCY, "Nanohertz", "nHz", 1E-9),
	FREQUENCY_Microhertz(UnitCategory.FREQUENCY, "Microhertz", "\u00B5Hz", 1E-6),
	FREQUENCY_Millihertz(UnitCategory.FREQUENCY, "Millihertz", "mHz", 1E-3),
	FREQUENCY_Hertz(UnitCategory.FREQUENCY, "Hertz", "Hz", 1.0),
	FREQUENCY_Kilohertz(UnitCategory.FREQUENCY, "Kilohertz", "kHz", 1E3),
	FREQUENCY_Megahertz(UnitCategory.FREQUENCY, "Megahertz", "MHz", 1E6),
	FREQUENCY_Gigahertz(UnitCategory.FREQUENCY, "Gigahertz", "GHz", 1E9),
	FREQUENCY_Terahertz(UnitCategory.FREQUENCY, "Terahertz", "THz", 1E12),
	FREQUENCY_CyclePerSecond(UnitCategory.FREQUENCY, "Cycle per Second", "cps", 1.0),
	FREQUENCY_RevoultionPerSecond(UnitCategory.FREQUENCY, "Revolution per Second", "rps", 1.0),
	/**
	 * The per-minute and per-hour revolution rates divide the per-second factor by 60 and 3600.
	 */
	FREQUENCY_RevoultionPerMinute(UnitCategory.FREQUENCY, "Revolution per Minute", "rpm", 1/60.0),
	FREQUENCY_RevoultionPerHour(UnitCategory.FREQUENCY, "Revolution per Hour", "rph", 1/3600.0),
	/**
	 * Angular rates reuse the angle scale. One radian per second is 1/(2π) cycles per second, and
	 * the per-minute and per-hour factors are that value divided by 60 and 3600.
	 */
	FREQUENCY_RadianPerSecond(UnitCategory.FREQUENCY, "Radian per Second", "rad/s", 1 / (2 * Math.PI)),
	FREQUENCY_RadianPerMinute(UnitCategory.FREQUENCY, "Radian per Minute", "rad/m", 0.0026525823848649226),
	FREQUENCY_RadianPerHour(UnitCategory.FREQUENCY, "Radian per Hour", "rad/h", 4.420970641441538e-05),
	/**
	 * Degree rates use the same fractions as the degree, minute and second angle factors above.
	 */
	FREQUENCY_DegreePerSecond(UnitCategory.FREQUENCY, "Degree per Second", "\u00B0/s", 1 / 360.0),
	FREQUENCY_DegreePerMinute(UnitCategory.FREQUENCY, "Degree per Minute", "\u00B0/m", 1 / 21_600.0),
	FREQUENCY_DegreePerHour(UnitCategory.FREQUENCY, "Degree per Hour", "\u00B0/h", 1 / 1_296_000.0),

	/**
	 * Force factors are newtons per unit. A joule per metre is also 1 N, which is why it shares
	 * the factor 1.0.
	 */
	FORCE_Nanonewton(UnitCategory.FORCE, "Nanonewton", "nN", 1E-9),
	FORCE_Micronewton(UnitCategory.FORCE, "Micronewton", "\u00B5N", 1E-6),
	FORCE_Millinewton(UnitCategory.FORCE, "Millinewton", "mN", 1E-3),
	FORCE_Newton(UnitCategory.FORCE, "Newton", "N", 1.0),
	FORCE_Kilonewton(UnitCategory.FORCE, "Kilonewton", "kN", 1E3),
	FORCE_Meganewton(UnitCategory.FORCE, "Meganewton", "MN", 1E6),
	FORCE_JoulePerMeter(UnitCategory.FORCE, "Joule per Meter", "J/m", 1.0),
	FORCE_JoulePerCentimeter(UnitCategory.FORCE, "Joule per Centimeter", "J/cm", 1E2),
	FORCE_Dyne(UnitCategory.FORCE, "Dyne", "dyn", 1E-5),
	/**
	 * Pond and gram-force share 9.80665e-3 N, and kilopond and kilogram-force share 9.80665 N, so
	 * each pair converts one-to-one.
	 */
	FORCE_Pond(UnitCategory.FORCE, "Pond", "p", 9.80665e-3),
	FORCE_Kilopond(UnitCategory.FORCE, "Kilopond", "kp", 9.80665),
	FORCE_GramForce(UnitCategory.FORCE, "Gram-Force", "g<sub>F</sub>", 9.80665e-3),
	FORCE_KilogramForce(UnitCategory.FORCE, "Kilogram-Force", "kg<sub>F</sub>", 9.80665),
	FORCE_MetricTonForce(UnitCategory.FORCE, "Ton-Force (metric)", "t<sub>F</sub>", 9806.65),
	/**
	 * The ounce-force factor is the pound-force factor divided by 16.
	 */
	FORCE_OunceForce(UnitCategory.FORCE, "Ounce-Force", "oz<sub>F</sub>", 0.27801385095342500),
	FORCE_PoundForce(UnitCategory.FORCE, "Pound-Force", "lb<sub>F</sub>", 4.448_221_615_254_8),
	/**
	 * The short ton-force is 2000 pound-force and the long ton-force is 2240 pound-force, each
	 * computed from the 4.4482216152548 N factor.
	 */
	FORCE_ShortTonForce(UnitCategory.FORCE, "Ton-Force (short)", "ton<sub>F</sub> <small>(US)</small>", 8896.443_230_509_6),
	FORCE_LongTonForce(UnitCategory.FORCE, "Ton-Force (long)", "ton<sub>F</sub> <small>(Imp)</small>", 9964.016_418_170_753),
	/**
	 * A poundal is the force required to accelerate a one-pound object one foot per second squared.<br>
	 * Hence, one poundal is equal to 1/32.174 049 lb<sub>F</sub>.
	 */
	FORCE_Poundal(UnitCategory.FORCE, "Poundal", "pdl", 0.138_254_954_376),

	/**
	 * Torque factors are newton-metres per unit. Each entry is the force factor times the lever
	 * length in metres; for example, N·cm is 1 × 0.01.
	 */
	TORQUE_MicronewtonMeter(UnitCategory.TORQUE, "Micronewton Meter", "\u00b5N\u00b7m", 1e-6),
	TORQUE_MillinewtonMeter(UnitCategory.TORQUE, "Millinewton Meter", "mN\u00b7m", 1e-3),
	TORQUE_NewtonMeter(UnitCategory.TORQUE, "Newton Meter", "N\u00b7m", 1.0),
	TORQUE_NewtonCentimeter(UnitCategory.TORQUE, "Newton Centimeter", "N\u00b7cm", 1e-2),
	TORQUE_NewtonMillimeter(UnitCategory.TORQUE, "Newton Millimeter", "N\u00b7mm", 1e-3),
	TORQUE_KilonewtonMeter(UnitCategory.TORQUE, "Kilonewton Meter", "kN\u00b7m", 1e+3),
	TORQUE_MeganewtonMeter(UnitCategory.TORQUE, "Meganewton Meter", "MN\u00b7m", 1e+6),
	/**
	 * Dyne-based torques use 1e-5 N times 1, 0.01 or 0.001 m.
	 */
	TORQUE_DyneMeter(UnitCategory.TORQUE, "Dyne Meter", "dyn\u00b7m", 1e-5),
	TORQUE_DyneCentimeter(UnitCategory.TORQUE, "Dyne Centimeter", "dyn\u00b7cm", 1e-7),
	TORQUE_DyneMillimeter(UnitCategory.TORQUE, "Dyne Millimeter", "dyn\u00b7mm", 1e-8),
	TORQUE_KilogramForceMeter(UnitCategory.TORQUE, "Kilogram-Force Meter", "kg<sub>F</sub>\u00b7m", 9.80665),
	TORQUE_KilogramForceCentimeter(UnitCategory.TORQUE, "Kilogram-Force Centimeter", "kg<sub>F</sub>\u00b7cm", 9.80665e-2),
	TORQUE_KilogramForceMillimeter(UnitCategory.TORQUE, "Kilogram-Force Millimeter", "kg<sub>F</sub>\u00b7mm", 9.80665e-3),
	TORQUE_GramForceMeter(UnitCategory.TORQUE, "Gram-Force Meter", "g<sub>F</sub>\u00b7m", 9.80665e-3),
	TORQUE_GramForceCentimeter(UnitCategory.TORQUE, "Gram-Force Centimeter", "g<sub>F</sub>\u00b7cm", 9.80665e-5),
	TORQUE_GramForceMillimeter(UnitCategory.TORQUE, "Gram-Force Millimeter", "g<sub>F</sub>\u00b7mm", 9.80665e-6),
	TORQUE_OunceForceFoot(UnitCategory.TORQUE, "Ounce-Force Foot", "oz<sub>F</sub>\u00b7ft", 0.084738622),
	/**
	 * The inch variants are the foot variants divided by 12. For example, 1.355817952 / 12 =
	 * 0.112984829333 for lbF·in.
	 */
	TORQUE_OunceForceInch(UnitCategory.TORQUE, "Ounce-Force Inch", "oz<sub>F</sub>\u00b7in", 0.007061551833333333),
	TORQUE_PoundForceFoot(UnitCategory.TORQUE, "Pound-Force Foot", "lb<sub>F</sub>\u00b7ft", 1.355817952),
	TORQUE_PoundForceInch(UnitCategory.TORQUE, "Pound-Force Inch", "lb<sub>F</sub>\u00b7in", 0.11298482933333333),
	/**
	 * A poundal foot is the torque resulting from a force of one poundal applied at a one-foot radius lever arm.
	 */
	TORQUE_PoundalFoot(UnitCategory.TORQUE, "Poundal Foot", "pdl\u00b7f", 0.042_140_109_975_2),

	/**
	 * Pressure factors are pascals per unit. A newton per square metre is one pascal, so both
	 * carry 1.0.
	 */
	PRESSURE_Nanopascal(UnitCategory.PRESSURE, "Nanopascal", "nPa", 1E-9),
	PRESSURE_Micropascal(UnitCategory.PRESSURE, "Micropascal", "\u00B5Pa", 1E-6),
	PRESSURE_Millipascal(UnitCategory.PRESSURE, "Millipascal", "mPa", 1E-3),
	PRESSURE_Pascal(UnitCategory.PRESSURE, "Pascal", "Pa", 1.0),
	PRESSURE_Hectopascal(UnitCategory.PRESSURE, "Hectopascal", "hPa", 1E2),
	PRESSURE_Kilopascal(UnitCategory.PRESSURE, "Kilopascal", "kPa", 1E3),
	PRESSURE_Megapascal(UnitCategory.PRESSURE, "Megapascal", "MPa", 1E6),
	PRESSURE_NewtonPerSqMeter(UnitCategory.PRESSURE, "Newton per Sq Meter", "N/m\u00b2", 1.0),
	PRESSURE_NewtonPerSqCM(UnitCategory.PRESSURE, "Newton per Sq Centimeter", "N/cm\u00b2", 1E4),
	PRESSURE_NewtonPerSqMM(UnitCategory.PRESSURE, "Newton per Sq Millimeter", "N/mm\u00b2", 1E6),
	/**
	 * Bar-based factors follow from 1 bar = 1E5 Pa, so the millibar is 1E2 and the microbar is
	 * 1E-1.
	 */
	PRESSURE_Microbar(UnitCategory.PRESSURE, "Microbar", "\u00b5bar", 1E-1),
	PRESSURE_Millibar(UnitCategory.PRESSURE, "Millibar", "mbar", 1E2),
	PRESSURE_Bar(UnitCategory.PRESSURE, "Bar", "bar", 1E5),
	PRESSURE_AtmosphereSTD(UnitCategory.PRESSURE, "Atmosphere (std)", "atm", 101_325.0),
	/**
	 * The underscores only group digits, so this literal is 14881639435695e-13, about 1.48816 Pa.
	 */
	PRESSURE_PoundalPerSquareFoot(UnitCategory.PRESSURE, "Poundal per Sq Foot", "pdl/ft\u00b2", 1_488_163_943_569_5e-13),
	PRESSURE_PoundPerSquareFoot(UnitCategory.PRESSURE, "Pound per Sq Foot", "lb/ft\u00b2", 47.880_258_980_404_86),
	PRESSURE_PoundPerSquareInch(UnitCategory.PRESSURE, "Pound per Sq Inch", "psi", 6894.7572931783),
	/**
	 * The centimetre-of-mercury factor is exactly ten times the millimetre factor.
	 */
	PRESSURE_MillimeterOfMercury(UnitCategory.PRESSURE, "Millimeter of Hg<small> (0\u00b0C)</small>", "mm Hg", 133.322),
	PRESSURE_CentimeterOfMercury(UnitCategory.PRESSURE, "Centimeter of Hg<small> (0\u00b0C)</small>", "cm Hg", 1333.22),
	PRESSURE_InchOfMercury(UnitCategory.PRESSURE, "Inch of Mercury<small> (0\u00b0C)</small>", "in Hg", 3386.389),
	/**
	 * This is the standard atmosphere divided by 760: 101325 / 760 = 133.3223684...
	 */
	PRESSURE_Torr(UnitCategory.PRESSURE, "Torr", "Torr", 133.32236842105263),

	/**
	 * Energy factors are joules per unit. Newton-metre and watt-second equal the joule and share
	 * 1.0.
	 */
	ENERGY_Nanojoule(UnitCategory.ENERGY, "Nanojoule", "nJ", 1E-9),
	ENERGY_Microjoule(UnitCategory.ENERGY, "Microjoule", "\u00B5J", 1E-6),
	ENERGY_Millijoule(UnitCategory.ENERGY, "Millijoule", "mJ", 1E-3),
	ENERGY_Joule(UnitCategory.ENERGY, "Joule", "J", 1.0),
	ENERGY_Kilojoule(UnitCategory.ENERGY, "Kilojoule", "kJ", 1E3),
	ENERGY_Megajoule(UnitCategory.ENERGY, "Megajoule", "MJ", 1E6),
	ENERGY_NewtonMeter(UnitCategory.ENERGY, "Newton Meter", "N\u00b7m", 1.0),
	ENERGY_WattSecond(UnitCategory.ENERGY, "Watt-Second", "W\u00b7s", 1.0),
	/**
	 * Watt-hour factors multiply the watt-second by 3600, then by 1000 for each prefix step.
	 */
	ENERGY_WattHour(UnitCategory.ENERGY, "Watt-Hour", "W\u00b7h", 3_600.0),
	ENERGY_KilowattHour(UnitCategory.ENERGY, "Kilowatt-Hour", "kW\u00b7h", 3_600_000.0),
	ENERGY_MegawattHour(UnitCategory.ENERGY, "Megawatt-Hour", "MW\u00b7h", 3_600_000_000.0),
	ENERGY_GigawattHour(UnitCategory.ENERGY, "Gigawatt-Hour", "GW\u00b7h", 3_600_000_000_000.0),
	ENERGY_Calorie(UnitCategory.ENERGY, "Calorie", "cal", 4.1868),
	ENERGY_Kilocalorie(UnitCategory.ENERGY, "Kilocalorie", "kcal", 4186.8),
	ENERGY_BritishThermalUnit(UnitCategory.ENERGY, "British Thermal Unit", "BTU", 1055.05585262),
	/**
	 * This factor equals 12,000 times the BTU factor: 12,000 × 1055.05585262 = 12,660,670.23144 J.
	 */
	ENERGY_TonHour(UnitCategory.ENERGY, "Ton-Hour (Refrigeration)", "ton\u00b7h", 12_660_670.231_44),
	/**
	 * The explosive units step by ×1000 from 4.184e9 J per ton.
	 */
	ENERGY_TonExplosives(UnitCategory.ENERGY, "Ton (Explosive)", "ton", 4.184e9),
	ENERGY_KilotonExplosives(UnitCategory.ENERGY, "Kiloton (Explosive)", "kton", 4.184e12),
	ENERGY_MegatonExplosives(UnitCategory.ENERGY, "Megaton (Explosive)", "mton", 4.184e15),

	/**
	 * Power factors are watts per unit. A joule per second is one watt, so both carry 1.0.
	 */
	POWER_Watt(UnitCategory.POWER, "Watt", "W", 1.0),
	POWER_Kilowatt(UnitCategory.POWER, "Kilowatt", "kW", 1E3),
	POWER_Megawatt(UnitCategory.POWER, "Megawatt", "MW", 1E6),
	POWER_Gigawatt(UnitCategory.POWER, "Gigawatt", "GW", 1E9),
	POWER_JoulePerSecond(UnitCategory.POWER, "Joule per Second", "J/s", 1.0),
	POWER_JoulePerMinute(UnitCategory.POWER, "Joule per Minute", "J/m", 1/60.0),
	POWER_JoulePerHour(UnitCategory.POWER, "Joule per Hour", "J/h", 1/3600.0),
	POWER_KilojoulePerSecond(UnitCategory.POWER, "Kilojoule per Second", "kJ/s", 1E3),
	POWER_KilojoulePerMinute(UnitCategory.POWER, "Kilojoule per Minute", "kJ/m", 1E3/60.0),
	POWER_KilojoulePerHour(UnitCategory.POWER, "Kilojoule per Hour", "kJ/h", 1E3/3600.0),
	POWER_CaloriePerSecond(UnitCategory.POWER, "Calorie per Second", "cal/s", 4.1868),
	/**
	 * The calorie-rate factors are 4.1868 divided by 60 and 3600, and the kilocalorie rates
	 * multiply those by 1000.
	 */
	POWER_CaloriePerMinute(UnitCategory.POWER, "Calorie per Minute", "cal/m", 0.0697800),
	POWER_CaloriePerHour(UnitCategory.POWER, "Calorie per Hour", "cal/h", 0.0011630),
	POWER_KilocalPerSecond(UnitCategory.POWER, "Kilocalorie per Second", "kcal/s", 4186.8),
	POWER_KilocalPerMinute(UnitCategory.POWER, "Kilocalorie per Minute", "kcal/m", 69.78),
	POWER_KilocalPerHour(UnitCategory.POWER, "Kilocalorie per Hour", "kcal/h", 1.163),
	/**
	 * The BTU-per-hour factor is the BTU factor divided by 3600.
	 */
	POWER_BTUPerHour(UnitCategory.POWER, "BTU per Hour", "BTU/h", 0.293_071_070_172_222_2),
	POWER_Horsepower(UnitCategory.POWER, "Horsepower", "hp", 745.699_871_582_29),

	/**
	 * Consumption factors are km/l per unit. The mpg factors are the mile factor divided by the
	 * gallon volume in litres, for example 1.609344 / 3.785411784 ≈ 0.425143707 for US gallons.
	 */
	CONSUMPTION_KilometerPerLiter(UnitCategory.CONSUMPTION, "\u5343\u7c73\u6bcf\u5347", "km/l", 1.0),
	CONSUMPTION_MilePerLiter(UnitCategory.CONSUMPTION, "\u82f1\u91cc\u6ca1\u5347", "mi/l", 1.609344),
	CONSUMPTION_MilePerGallonUS(UnitCategory.CONSUMPTION, "\u82f1\u91cc\u6bcf\u52a0\u4ed1", "mpg<small> (US)</small>", 0.425_143_707_430_272),
	CONSUMPTION_MilePerGallonImp(UnitCategory.CONSUMPTION, "\u82f1\u91cc\u6bcf\u52a0\u4ed1", "mpg<small> (Imp)</small>", 0.354_006_189_934_647_1),
	/**
	 * These four units are flagged by isReciprocal, so convertValue inverts the input before
	 * applying this factor. For example, 5 l/100km becomes 0.2, then 0.2 × 100 / 1.0 gives 20
	 * km/l.
	 */
	CONSUMPTION_LiterPer100KM(UnitCategory.CONSUMPTION, "\u5347\u6bcf\u767e\u5343\u7c73", "l/100km", 100.0), // NOTE 已经反转
	/**
	 * After inversion the value counts hundreds of miles per litre, and 160.9344 turns that into
	 * km/l.
	 */
	CONSUMPTION_LiterPer100Mile(UnitCategory.CONSUMPTION, "\u5347\u6bcf\u767e\u6beb\u5347", "l/100mi", 160.9344), // NOTE 已经反转
	/**
	 * The per-100-mile gallon factors are 100 times the matching mpg factors, because inverting
	 * the input undoes the per-distance form.
	 */
	CONSUMPTION_GallonPer100MileUS(UnitCategory.CONSUMPTION, "\u52a0\u4ed1\u6bcf\u767e\u6beb\u5347", "g/100mi<small> (US)</small>", 42.514_370_743_027_21), // NOTE 已经反转
	CONSUMPTION_GallonPer100MileImp(UnitCategory.CONSUMPTION, "\u52a0\u4ed1\u6bcf\u767e\u6beb\u5347", "g/100mi<small> (Imp)</small>", 35.400_618_993_464_71), // NOTE 已经反转

	/**
	 * Temperature factors are Celsius degrees per degree of the unit. Offsets come from getOffset,
	 * so a reading converts to Celsius as (value − offset) × factor.
	 */
	TEMPERATURE_Celcius(UnitCategory.TEMPERATURE, "\u6444\u6c0f\u5ea6", "\u00B0C", 1.0),
	/**
	 * For example, 212 °F gives (212 − 32) × 5/9 = 100 °C.
	 */
	TEMPERATURE_Fahrenheit(UnitCategory.TEMPERATURE, "\u534e\u6C0F", "\u00B0F", 5.0 / 9.0),
	/**
	 * Kelvin shares factor 1.0 with Celsius and differs only by its 273.15 offset, so 100 °C
	 * becomes 100 × 1 + 273.15 = 373.15 K.
	 */
	TEMPERATURE_Kelvin(UnitCategory.TEMPERATURE, "\u5f00\u6c0f", "K", 1.0),
	TEMPERATURE_Rankine(UnitCategory.TEMPERATURE, "\u5170\u91d1", "\u00B0Ra", 5.0 / 9.0),
	TEMPERATURE_Reaumur(UnitCategory.TEMPERATURE, "\u5217\u6C0F", "\u00B0R\u00E9", 5.0 / 4.0),
	TEMPERATURE_Romer(UnitCategory.TEMPERATURE, "R\u00f8mer", "\u00B0R\u00f8", 40.0 / 21.0),
	TEMPERATURE_Newton(UnitCategory.TEMPERATURE, "\u725B\u987F", "\u00B0N", 100.0 / 33.0),

	/**
	 * Data-size factors are bytes per unit, so a bit is 0.125.
	 */
	DATA_SIZES_Bit(UnitCategory.DATA_SIZES, "Bit", "b", 0.125),
	DATA_SIZES_Byte(UnitCategory.DATA_SIZES, "Byte", "B", 1.0),
	/**
	 * Powers of two up to 2^80 are exact in a double, so the binary prefixes below carry no
	 * rounding error. StrictMath.pow also returns the same result on every platform.
	 */
	DATA_SIZES_Kibibyte(UnitCategory.DATA_SIZES, "KiB", "KiB", StrictMath.pow(2,10)),
	DATA_SIZES_Mebibyte(UnitCategory.DATA_SIZES, "MiB", "MiB", StrictMath.pow(2,20)),
	DATA_SIZES_Gibibyte(UnitCategory.DATA_SIZES, "GiBe", "GiB", StrictMath.pow(2,30)),
	DATA_SIZES_Tebibyte(UnitCategory.DATA_SIZES, "TiB", "TiB", StrictMath.pow(2,40)),
	DATA_SIZES_Pebibyte(UnitCategory.DATA_SIZES, "PiB", "PiB", StrictMath.pow(2,50)),
	DATA_SIZES_Exbibyte(UnitCategory.DATA_SIZES, "EiB", "EiB", StrictMath.pow(2,60)),
	DATA_SIZES_Zebibyte(UnitCategory.DATA_SIZES, "ZiB", "ZiB", StrictMath.pow(2,70)),
	DATA_SIZES_Yobibyte(UnitCategory.DATA_SIZES, "YiB", "YiB", StrictMath.pow(2,80)),
	/**
	 * The decimal prefixes step by ×1000. Comparing with the binary ones, 1 KiB converts to 1024 /
	 * 1000 = 1.024 kB.
	 */
	DATA_SIZES_Kilobyte(UnitCategory.DATA_SIZES, "KB", "kB", 1E3),
	DATA_SIZES_Megabyte(UnitCategory.DATA_SIZES, "MB", "MB", 1E6),
	DATA_SIZES_Gigabyte(UnitCategory.DATA_SIZES, "GB", "GB", 1E9),
	DATA_SIZES_Terabyte(UnitCategory.DATA_SIZES, "TB", "TB", 1E12),
	DATA_SIZES_Petabyte(UnitCategory.DATA_SIZES, "PB", "PB", 1E15),
	DATA_SIZES_Exabyte(UnitCategory.DATA_SIZES, "EB", "EB", 1E18),
	DATA_SIZES_Zettabyte(UnitCategory.DATA_SIZES, "ZB", "ZB", 1E21),
	DATA_SIZES_Yottabyte(UnitCategory.DATA_SIZES, "YB", "YB", 1E24),

	/**
	 * Density-bucket factors give the size of one unit relative to MDPI, which carries 1.0. For
	 * example, 1 MDPI unit to XHDPI is 1 × 1.0 / 0.5 = 2.
	 */
	ANDROID_DPI_Ldpi(UnitCategory.ANDROID_DPI, "LDPI", "l", 4.0/3.0),
	ANDROID_DPI_Mdpi(UnitCategory.ANDROID_DPI, "MDPI", "m", 1.0),
	ANDROID_DPI_TVdpi(UnitCategory.ANDROID_DPI, "TVDPI", "tv", 0.7518796992481203),
	ANDROID_DPI_Hdpi(UnitCategory.ANDROID_DPI, "HDPI", "h", 2.0/3.0),
	ANDROID_DPI_XHdpi(UnitCategory.ANDROID_DPI, "XHDPI", "xh", 0.5),
	ANDROID_DPI_XXHdpi(UnitCategory.ANDROID_DPI, "XXHDPI", "xxh", 1.0/3.0),
	ANDROID_DPI_XXXHdpi(UnitCategory.ANDROID_DPI, "XXXHDPI", "xxxh", 0.25),

	;

	/**
	 * Cached in declaration order, so callers can index or loop without the fresh array that
	 * values() builds on each call.
	 */
	public final static Unit[] UNITS = Unit.values();
	
	/**
	 * convertValue compares this field by reference, and only units with the same category may be
	 * converted into each other.
	 */
	private final UnitCategory category;
	/**
	 * The name strings are display text and are not used by any conversion logic.
	 */
	private final String name;
	/**
	 * Symbols are display text. Several contain HTML small or sub elements around qualifiers and
	 * subscripts, and a few symbols repeat across constants.
	 */
	private final String symbol;
	/**
	 * The multiplier from one of this unit to the category's factor-1.0 unit. It is only ever used
	 * as a ratio against the target's factor.
	 */
	private final double factor;

	Unit(UnitCategory category, String name, String symbol, double factor){
		this.category =category;
		this.name=name;
		this.symbol=symbol;
		this.factor=factor;
	}
	
	/**
	 * Returns the reading of this unit at the zero point of the factor-1.0 Celsius scale. It is
	 * nonzero for only four temperature units; every other constant falls through to 0, which
	 * makes the offset steps in convertValue no-ops.
	 */
	private double getOffset() {
		switch (this) {
			case TEMPERATURE_Kelvin:
				return 273.15;
			case TEMPERATURE_Rankine:
				return 491.67;
			case TEMPERATURE_Fahrenheit:
				return 32;
			case TEMPERATURE_Romer:
				// 7.5 is the Rømer reading at 0 °C, so (value − 7.5) × 40/21 gives Celsius.
				return 7.5;
			default:
				return 0;
		}
	}
	
	/**
	 * True only for the four per-100-distance consumption units, whose value grows as distance per
	 * volume shrinks. The explicit false cases give the same result as the default branch.
	 */
	private boolean isReciprocal() {
		switch(this) {
			case CONSUMPTION_KilometerPerLiter:
				return false;
			case CONSUMPTION_LiterPer100KM:
			case CONSUMPTION_LiterPer100Mile:
			case CONSUMPTION_GallonPer100MileUS:
			case CONSUMPTION_GallonPer100MileImp:
				return true;
			case CONSUMPTION_MilePerGallonUS:
			case CONSUMPTION_MilePerGallonImp:
				return false;
			default:
				return false;
		}
	}

	/**
	 * Converts a value from this unit to the unit given as to, in five steps whose order matters.
	 * Inversion must come before the offset and scaling, and the target's inversion must come
	 * last, otherwise reciprocal and offset units give wrong results. Units of the same category
	 * share a factor-1.0 reference, so a round trip through it is done in one multiply by factor /
	 * to.factor.
	 */
	public double convertValue(double value, Unit to) {
		// Units of different categories have unrelated factors, so the category mismatch is
		// rejected. A null target throws NullPointerException here before any arithmetic.
		if (this.category != to.category)
			throw new IllegalArgumentException("Conversion to the wrong category!");
		// For reciprocal units an input of 0.0 becomes Infinity under double arithmetic rather
		// than throwing, and it comes back as 0.0 if the target is also reciprocal.
		value = isReciprocal() ? 1.0/value : value;
		// Subtracting the offset first shifts the reading so that scaling works from the shared
		// zero point. For example, 273.15 K becomes 0 before it is multiplied.
		value -= getOffset();
		// Dividing one factor by the other rescales directly from the source unit to the target
		// unit. For example, for 3 ft to in this is 3 × 0.3048 / 0.0254 = 36.
		value *= factor/to.factor;
		// The target's offset is added only after scaling, because offsets are readings in the
		// target unit's own degrees.
		value += to.getOffset();
		// Undoes the per-100-distance form for reciprocal targets. For example, 20 km/l to l/100km
		// gives 20 / 100 = 0.2 and then 1 / 0.2 = 5.
		value = to.isReciprocal() ? 1.0 / value : value;
		return value;
	}
	
	public UnitCategory getCategory() {
		return category;
	}

	/**
	 * Reads the double from the given RealNumber, runs it through convertValue with the same
	 * category check, and wraps the result in a new RealNumber.
	 */
	public RealNumber convertMeasure(RealNumber value, Unit to) {
		return new RealNumber(convertValue(value.getValue(), to));
	}

	/**
	 * Returns the display name passed to the constructor, not the enum constant's identifier.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the display symbol, which may contain HTML markup and is not unique across units.
	 */
	public String getSymbol() {
		return symbol;
	}

}
