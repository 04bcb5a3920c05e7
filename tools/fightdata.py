#!/usr/bin/env python3
"""Writes the fight's binary data into src/main/assets: the image pack (image/bpk.pkg), the
texture atlas (atlas/Main) and the animations (anim/*), with plain placeholder art: one solid
colour a thing, a letter on each HUD button. Run from the repository root: python3 tools/fightdata.py
Formats are the ones the parse code reads (AssetReader chunks, PackResolver, AnimationRef,
TextureAtlas, Animation); numbers are little-endian."""
import os
import struct

OUT = 'src/main/assets'


def chunk(tag, payload):
	return tag.encode() + struct.pack('<i', len(payload)) + payload + b'\0\0\0\0'


def signature(kind):
	return b'\x89' + kind.encode() + b'\r\n\x1a\n'


def java_hash(s):
	h = 0
	for c in s:
		h = (31 * h + ord(c)) & 0xFFFFFFFF
	return h - (1 << 32) if h >= 1 << 31 else h


def write(path, data):
	path = os.path.join(OUT, path)
	os.makedirs(os.path.dirname(path), exist_ok=True)
	with open(path, 'wb') as f:
		f.write(data)


# 5x7 letters drawn white on a button, two texels a dot
GLYPHS = {
	'L': ['10000'] * 6 + ['11111'],
	'H': ['10001'] * 3 + ['11111'] + ['10001'] * 3,
	'K': ['10001', '10010', '10100', '11000', '10100', '10010', '10001'],
	'B': ['11110', '10001', '10001', '11110', '10001', '10001', '11110'],
	'F': ['11111', '10000', '10000', '11110', '10000', '10000', '10000'],
	'J': ['00111', '00010', '00010', '00010', '00010', '10010', '01100'],
	'!': ['00100'] * 4 + ['00000', '00100', '00100'],
}

# texture name -> (r, g, b, a, letter); each is a 16x16 RGBA texture of atlas:/Main, in this order
TEXTURES = [
	('Banner', (0, 0, 0, 110, None)),
	('Bell', (60, 200, 60, 255, None)),
	('BellOrange', (240, 150, 30, 255, None)),
	('BellRed', (220, 40, 40, 255, None)),
	('Light', (220, 190, 40, 255, 'L')),
	('Heavy', (220, 90, 40, 255, 'H')),
	('Kick', (50, 170, 90, 255, 'K')),
	('Block', (60, 110, 220, 255, 'B')),
	('NoIcon', (90, 90, 90, 255, None)),
	('Wrench', (200, 20, 20, 255, 'F')),
	('Chicken', (230, 120, 150, 255, 'F')),
	('Coin', (140, 40, 190, 255, 'J')),
	('Scroll', (100, 60, 160, 255, 'J')),
	('Shadow', (0, 0, 0, 160, None)),
	('Glow', (255, 255, 255, 150, None)),
	('MeterGlow', (255, 230, 80, 170, None)),
	('Meter', (255, 140, 0, 255, None)),
	('Fist', (40, 110, 230, 255, None)),
	('Foot', (30, 170, 160, 255, None)),
	('WrenchTool', (190, 190, 205, 255, None)),
	('Body', (95, 60, 40, 255, None)),
	('Guard', (140, 140, 140, 200, None)),
	('Backdrop', (30, 35, 60, 255, None)),
	('Tell', (230, 40, 40, 255, '!')),
	('Bruise', (110, 40, 130, 190, None)),
	('Wound', (120, 10, 10, 220, None)),
	('Bandaid', (235, 200, 150, 255, None)),
	('Sad', (60, 90, 200, 200, None)),
	('Angry', (200, 30, 30, 200, None)),
	('Happy', (240, 220, 40, 200, None)),
]
TEX = {name: i for i, (name, _) in enumerate(TEXTURES)}


def texels(r, g, b, a, letter):
	rows = []
	for y in range(16):
		for x in range(16):
			gx, gy = (x - 3) // 2, (y - 1) // 2
			on = letter and 0 <= gx < 5 and 0 <= gy < 7 and x >= 3 and y >= 1 and GLYPHS[letter][gy][gx] == '1'
			rows.append(bytes((255, 255, 255, 255)) if on else bytes((r, g, b, a)))
	return b''.join(rows)


def atlas():
	data = signature('ATL')
	for _, colour in TEXTURES:
		data += chunk('THDR', struct.pack('<4h', 16, 16, 2, 0)) + chunk('TDAT', texels(*colour))
	return data


def image(x, y, w, h, texture, atlas_name='atlas:/Main', index=None):
	"""One pack entry: the quad (x, y, w, h) in scene units, the whole texture upright."""
	header = struct.pack('<8f2h', x, y, w, h, 0, 1, 1, -1, TEX[texture] if index is None else index, 0)
	return signature('BPK') + chunk('BHDR', header) + chunk('AREF', atlas_name.encode() + b'\0')


def centred(size, texture, cx=0, cy=0):
	return image(cx - size / 2, cy - size / 2, size, size, texture)


FACE_MARKS = {'LeftEye': (-28, 14), 'RightEye': (28, 14), 'Nose': (0, -6), 'Mouth': (0, -32),
			'Forehead': (0, 42), 'Chin': (0, -54)}


def images():
	entries = {
		'HudStatic1': image(-300, 112, 600, 52, 'Banner'),
		'HudTimerShadow': image(-44, -16, 88, 36, 'Shadow'),
		'HudHealthBell': centred(9, 'Bell'),
		'HudHealthBellOrange': centred(9, 'BellOrange'),
		'HudHealthBellRed': centred(9, 'BellRed'),
		'HudLightAttackIcon': centred(56, 'Light'),
		'HudHeavyAttackIcon': centred(56, 'Heavy'),
		'HudKickIcon': centred(56, 'Kick'),
		'HudBlockIcon': centred(56, 'Block'),
		'HudNoIcon': centred(56, 'NoIcon'),
		'HudFuryWrench': centred(56, 'Wrench'),
		'HudFuryChicken': centred(56, 'Chicken'),
		'HudJudgementCoin': centred(56, 'Coin'),
		'HudJudgementScroll': centred(56, 'Scroll'),
		'HudButtonGlow': centred(70, 'Glow'),
		'HudFuryMeterGlow': image(-27, -164, 53, 52, 'MeterGlow'),
		'HudAppyMeter': image(-21, -158, 41, 40, 'Meter'),
		'PlayerFist': centred(56, 'Fist'),
		'PlayerFoot': image(-30, -40, 60, 80, 'Foot'),
		'PlayerWrench': image(-16, -60, 32, 120, 'WrenchTool'),
		'OpponentFace': image(-64, -64, 128, 128, None, 'face:/FaceTemplate', 0),
		'OpponentBody': image(-80, -50, 160, 100, 'Body'),
		'OpponentGuard': image(-75, -20, 150, 40, 'Guard'),
		'DojoBackdrop': image(-320, -170, 640, 340, 'Backdrop'),
		'AiTellMark': centred(24, 'Tell', 0, 118),
		'FaceSadEyes0': image(-44, 6, 88, 16, 'Sad'),
		'FaceSadMouth0': centred(20, 'Sad', 0, -32),
		'FaceAngryEyes0': image(-44, 6, 88, 16, 'Angry'),
		'FaceHappyEyes0': image(-44, 6, 88, 16, 'Happy'),
		'FaceHappyMouth0': centred(20, 'Happy', 0, -32),
	}
	# the frame's other static pieces and the split-screen border show nothing: an empty quad
	for name in ['HudStatic%d' % i for i in range(2, 10)] + ['HudSplitScreenBorder']:
		entries[name] = image(0, 0, 0, 0, 'Banner')
	for region, mild, bad in [('LeftEye', 'Bruise', 'BlackEye'), ('RightEye', 'Bruise', 'BlackEye'),
							('Nose', 'Bruise', 'BrokenNose'), ('Mouth', 'MissingTeeth', 'FatLip'),
							('Forehead', 'Bruise', 'Bandaid'), ('Chin', 'Bruise', 'Bandaid')]:
		x, y = FACE_MARKS[region]
		entries['Face%s%s01' % (mild, region)] = centred(18, 'Bruise', x, y)
		entries['Face%s%s02' % (bad, region)] = centred(22, 'Bandaid' if bad == 'Bandaid' else 'Wound', x, y)
	return entries


def pack(entries):
	blobs, directory = b'', b''
	for name, blob in entries.items():
		directory += chunk('DIRE', struct.pack('<3i', len(blobs), len(blob), java_hash('image:/' + name)))
		blobs += blob
	return signature('PKG') + directory + chunk('DIR-', b'') + blobs


def anim(frames, bones, events=()):
	"""bones: (sprite or None, parent, x, y, scale, {channel: [(frame, value)]}), channel 0..5 =
	x, y, z, sx, sy, sz; events: (frame, name[, duration]) on the start-event track."""
	resources, tracks, records = [], [], b''

	def ref(name):
		if name not in resources:
			resources.append(name)
		return resources.index(name)
	for sprite, parent, x, y, scale, keys in bones:
		index = []
		for channel in range(6):
			if channel in keys:
				index.append(len(tracks))
				tracks.append(keys[channel])
			else:
				index.append(-1)
		sprite_index = ref('image:/' + sprite) if sprite else -1
		records += struct.pack('<2h6f6h2h', -1, parent, x, y, 0, scale, scale, 1, *index, sprite_index, -1)
	data = signature('ANM') + chunk('AHDR', struct.pack('<4h', frames, len(bones), 0 if events else -1, -1))
	data += chunk('NODS', records)
	for keys in tracks:
		data += chunk('STRK', struct.pack('<2h', len(keys), 0) + b''.join(struct.pack('<2hf', f, 0, v) for f, v in keys))
	if events:
		data += chunk('RTRK', struct.pack('<2h', len(events), 0) + b''.join(
			struct.pack('<4h', e[0], 0, ref(e[1]), e[2] if len(e) > 2 else 1) for e in events))
	for name in resources:
		data += chunk('ASRF', name.encode() + b'\0')
	return data


def fists(left=None, right=None, left_sprite='PlayerFist', right_sprite='PlayerFist', y=-100):
	"""The player's two fists; left/right are key lists (channel -> keys) moving one of them."""
	return [(None, -1, 0, 0, 1, {}),
			(left_sprite, 0, -110, y, 1, left or {}),
			(right_sprite, 0, 110, y, 1, right or {})]


def face(keys=None, guard=False):
	"""The opponent: a body, the face atlas on top, and a guard in front while blocking."""
	bones = [(None, -1, 0, 0, 1, keys or {}), ('OpponentBody', 0, 0, -110, 1, {}), ('OpponentFace', 0, 0, 20, 1, {})]
	if guard:
		bones.append(('OpponentGuard', 0, 0, -10, 1, {}))
	return bones


def swing(frames, hit, start, to):
	return [(0, start), (hit, to), (frames, start)]


def attack(hit, impact):
	return [(1, 'AiHintAttack'), (hit, impact), (hit, 'audio:/Slap2')]


def anims():
	a = {}
	# the player
	a['PlayerIdle'] = anim(60, fists({1: [(0, -100), (30, -94), (60, -100)]}, {1: [(0, -94), (30, -100), (60, -94)]}))
	a['PlayerLight'] = anim(16, fists({0: swing(16, 8, -110, -30), 1: swing(16, 8, -100, 10)}),
							attack(8, 'ImpactHitToHeadLeftLight'))
	a['PlayerHeavy'] = anim(24, fists(None, {0: swing(24, 12, 110, 30), 1: swing(24, 12, -100, 20)}),
							attack(12, 'ImpactHitToHeadRightHeavy'))
	a['PlayerKick'] = anim(22, fists(None, {0: swing(22, 11, 110, 0), 1: swing(22, 11, -140, -50)},
									right_sprite='PlayerFoot'), attack(11, 'ImpactHitToFaceByKick'))
	a['PlayerCombo'] = anim(20, fists({0: swing(20, 10, -110, -20), 1: swing(20, 10, -100, -30)},
									{0: swing(20, 10, 110, 20), 1: swing(20, 10, -100, -30)}),
							attack(10, 'ImpactComboHitToGut'))
	a['PlayerFuryLeft'] = anim(20, fists({0: swing(20, 10, -110, -20), 1: swing(20, 10, -100, 10)},
										left_sprite='PlayerWrench'), attack(10, 'ImpactWrenchHitToHeadLeft'))
	a['PlayerFuryRight'] = anim(20, fists(None, {0: swing(20, 10, 110, 20), 1: swing(20, 10, -100, 10)},
										right_sprite='PlayerWrench'), attack(10, 'ImpactWrenchHitToHeadRight'))
	# a guard lasts half a second; an attack's hint turns it into Blocking, which tells the attacker
	a['PlayerBlock'] = anim(30, fists({0: [(0, -40)]}, {0: [(0, 40)]}, y=-50))
	a['PlayerBlocking'] = anim(20, fists({0: [(0, -40)], 1: swing(20, 4, -50, -70)}, {0: [(0, 40)], 1: swing(20, 4, -50, -70)}, y=-50),
								[(1, 'Block'), (1, 'audio:/Slap2')])
	a['PlayerBlocked'] = anim(16, fists({1: swing(16, 6, -100, -140)}, {1: swing(16, 6, -100, -140)}))
	a['PlayerHit'] = anim(16, fists({0: swing(16, 5, -110, -140)}, {0: swing(16, 5, 110, 140)}))
	a['PlayerPreFight'] = anim(90, fists({1: [(0, -220), (60, -100)]}, {1: [(0, -220), (60, -100)]}),
								[(1, 'audio:/Warcry07'), (89, 'EndPreFight')])
	a['PlayerDazed'] = anim(90, fists({1: [(0, -100), (20, -150), (90, -100)]}, {1: [(0, -100), (20, -150), (90, -100)]}),
							[(89, 'EndKO')])
	a['PlayerCheer'] = anim(90, fists({1: [(0, -100), (30, 0), (90, -100)]}, {1: [(0, -100), (30, 0), (90, -100)]}),
							[(89, 'EndKO')])
	a['PlayerKO3'] = anim(90, fists({1: [(0, -100), (60, -260)]}, {1: [(0, -100), (60, -260)]}), [(89, 'EndKO')])
	a['PlayerWin'] = anim(60, fists({1: [(0, -100), (30, 20)]}, {1: [(0, -100), (30, 20)]}), [(59, 'BeginJudgement')])
	a['PlayerFuryIntro'] = anim(60, fists({3: [(0, 0.2), (40, 1.4), (60, 1)], 4: [(0, 0.2), (40, 1.4), (60, 1)]},
										None, left_sprite='PlayerWrench'), [(1, 'audio:/Warcry07')])
	# the judgements the spec names (PlayerJudgement, OpponentJudgement) play these
	a['PlayerJudgementCoin'] = anim(90, fists({0: [(0, -110), (45, 0)], 1: [(0, -100), (45, 60), (60, -20)]},
										None, left_sprite='PlayerWrench'), [(60, 'audio:/Slap2'), (89, 'EndGame')])
	a['PlayerTimesUp'] = anim(60, fists(), [(59, 'EndGame')])
	# the opponent: its attacks lunge at the screen, hits push it aside
	a['OpponentIdle'] = anim(60, face({1: [(0, 0), (30, 6), (60, 0)]}))
	a['OpponentLight'] = anim(16, face({3: swing(16, 8, 1, 1.25), 4: swing(16, 8, 1, 1.25)}), attack(8, 'ImpactHitToHeadLeftLight'))
	a['OpponentHeavy'] = anim(24, face({3: swing(24, 12, 1, 1.4), 4: swing(24, 12, 1, 1.4), 2: swing(24, 12, 0, -15)}),
							attack(12, 'ImpactHitToHeadRightHeavy'))
	a['OpponentKick'] = anim(22, face({3: swing(22, 11, 1, 1.3), 4: swing(22, 11, 1, 1.3), 1: swing(22, 11, 0, -40)}),
							attack(11, 'ImpactHitToFaceByKick'))
	a['OpponentCombo'] = anim(20, face({3: swing(20, 10, 1, 1.35), 4: swing(20, 10, 1, 1.35), 2: swing(20, 10, 0, 15)}),
							attack(10, 'ImpactComboHitToGut'))
	# the AI guards after the player's attack has begun, so its guard tells the attacker at once
	a['OpponentBlock'] = anim(30, face(guard=True), [(1, 'Block')])
	a['OpponentBlocking'] = anim(20, face({3: swing(20, 4, 1, 0.9), 4: swing(20, 4, 1, 0.9)}, guard=True), [(1, 'Block'), (1, 'audio:/Slap2')])
	a['OpponentBlocked'] = anim(16, face({3: swing(16, 6, 1, 0.85), 4: swing(16, 6, 1, 0.85)}))
	a['OpponentHit'] = anim(16, face({0: swing(16, 5, 0, 30), 2: swing(16, 5, 0, -12)}))
	a['OpponentPreFight'] = anim(90, face({3: [(0, 0.1), (60, 1)], 4: [(0, 0.1), (60, 1)]}))
	a['OpponentDazed'] = anim(90, face({2: [(0, 0), (20, 20), (45, -20), (70, 20), (90, 0)]}))
	a['OpponentTaunt'] = anim(90, face({1: [(0, 0), (20, 20), (40, 0), (60, 20), (90, 0)]}))
	a['OpponentWin'] = anim(90, face({3: [(0, 1), (30, 1.3)], 4: [(0, 1), (30, 1.3)]}))
	a['OpponentDown'] = anim(1200, face({1: [(0, 0), (40, -90)], 2: [(0, 0), (40, 80)]}))
	a['OpponentJudgementCoin'] = anim(90, face({2: [(0, 0), (90, 720)], 3: [(0, 1), (90, 0)], 4: [(0, 1), (90, 0)]}))
	a['OpponentFuryIntro'] = anim(60, face({3: [(0, 1), (30, 0.8), (60, 1)], 4: [(0, 1), (30, 0.8), (60, 1)]}))
	a['OpponentTimesUp'] = anim(60, face())
	a['PlayerJudgementScroll'] = a['PlayerJudgementCoin']
	a['OpponentJudgementScroll'] = a['OpponentJudgementCoin']
	# the location and the AI's tell
	a['Dojo'] = anim(600, [('DojoBackdrop', -1, 0, 0, 1, {})])
	a['AITell'] = anim(20, [('AiTellMark', -1, 0, 0, 1, {1: [(0, 0), (10, 8), (20, 0)]})])
	return a


if __name__ == '__main__':
	write('atlas/Main', atlas())
	write('image/bpk.pkg', pack(images()))
	for name, data in anims().items():
		write('anim/' + name, data)
